/*
 * Maps an Accuracy's two radii, confidence and angle to and from a HashMap, with null passed
 * through as null in both directions.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Accuracy;

import java.util.HashMap;

public class AccuracyConverter implements Converter<Accuracy,HashMap> {

    @Override
    public HashMap convertForPersistence(Accuracy accuracy) {
       
        // Unlike AccountDataConverter, a null input gives null, not a map holding only the class
        // tag.
        if (accuracy == null) {
            return null;
        }
        
        HashMap hash = new HashMap();
        hash.put("class", "Accuracy");
        hash.put("minorRadius", accuracy.getMinorRadius());
        hash.put("majorRadius", accuracy.getMajorRadius());
        hash.put("confidence", accuracy.getConfidence());
        hash.put("angle", accuracy.getAngle());
        return hash;
    }

    @Override
    public Accuracy convertForUse(HashMap hash) {
       
        if (hash == null) {
            return null;
        }
            
        Integer minorRadius = (Integer) hash.get("minorRadius");
        Integer majorRadius = (Integer) hash.get("majorRadius");
        // Confidence and angle must have been stored as Double and the radii as Integer, or the
        // casts throw.
        Double confidence = (Double) hash.get("confidence");
        Double angle = (Double) hash.get("angle");
        
        // The constructor takes the major radius first, the reverse of the order in which the
        // radii were written.
        return new Accuracy(majorRadius, minorRadius, confidence, angle);
    }
}
