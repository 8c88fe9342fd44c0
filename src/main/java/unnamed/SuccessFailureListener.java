/*
 * Combines the success and failure listener types so one object can be registered for both
 * outcomes.
 */
package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

public interface SuccessFailureListener extends OnSuccessListener, OnFailureListener {
}
