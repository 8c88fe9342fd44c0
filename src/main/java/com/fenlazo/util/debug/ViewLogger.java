package com.fenlazo.util.debug;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenlazo.util.android.FenlaZoApplication;

import java.lang.reflect.Field;

/**
 * Writes a view tree to Log.d, one line per view, indented with one tab per depth level.
 */
public class ViewLogger {
	public static void dumpActivity( Activity activity ) {
		View mainView = activity.getWindow().getDecorView();
		dumpView( mainView );
	}
	
	public static void dumpViewGroup( ViewGroup view ) {
		dumpViewGroup( view, 0 );		
	}
	
	public static void dumpView( View view ) {
		dumpView( view, 0 );
	}
	
	/**
	 * Reflectively looks through R.id for one with a value that matches idValue. If such an id is found,
	 * the name of that id is returned. If not, a message saying that no R.id was found is returned.
	 */
	public static String findIdName( int idValue ) {
		try {
			// Searches only the app package's own R$id class, found by name.
			Class<?> c = Class.forName( FenlaZoApplication.getAppContext().getPackageName() + ".R$id" );
			for( Field f : c.getDeclaredFields() ) {
				if( f.getType().equals(int.class) ) {
					int v = f.getInt(null);
					if( v == idValue ) {
						return "R.id." + f.getName();
					}
				}
			}
		} catch ( ClassNotFoundException e ) {
			// ignore
		} catch ( IllegalAccessException e ) {
			// ignore
		}
		
		// Also returned when that class cannot be loaded or a field cannot be read.
		return "Couldn't find R.id for value " + String.valueOf(idValue);
	}
	
	public static void dumpViewGroup( ViewGroup view, int indent ) {
		int childCount = view.getChildCount();
		Log.d(indent(indent) + " " + view.getClass().getName() + " " + findIdName(view.getId()) + " with " + childCount + " children:");
		for( int i = 0 ; i < childCount ; ++i ) {
			dumpView( view.getChildAt(i), indent + 1 );
		}
	}
	
	/**
	 * A ViewGroup recurses through dumpViewGroup, which dumps each child one level deeper.
	 */
	public static void dumpView( View view, int indent ) {
		if( view instanceof ViewGroup ) {
			dumpViewGroup( (ViewGroup)view, indent );
		} else {
			Log.d(indent(indent) + "view " + view.getClass().getName() + " " + findIdName(view.getId()));

		}
	}
	
	public static String indent( int indent ) {
		StringBuilder b = new StringBuilder();
		// Zero or a negative indent gives an empty string.
		while( indent-- > 0 ) {
			b.append("\t");
		}
		return b.toString();
	}

}
