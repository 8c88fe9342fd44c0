/*
 * Follows one accuracy with radii 120 and 40 through each conversion: server DTO to model via
 * ModelTranslator, model to its stored form and back via AccuracyConverter, then a copy back to a
 * DTO, checking both radii at every step.
 */
package com.fenlazo.finder.android.core.model;

import static org.junit.Assert.assertEquals;

import com.cydalix.finder.core.dto.location.TAccuracy;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.model.persister.AccuracyConverter;

import org.junit.Test;

public class AccuracyTest {

    @Test
    public void bothRadiiSurviveTheServerAndTheStore() {
        Accuracy fromServer = ModelTranslator.getAccuracy(new TAccuracy(120, 40, 0.68, 15.0));
        assertEquals(120, fromServer.getMajorRadius());
        assertEquals(40, fromServer.getMinorRadius());

        AccuracyConverter converter = new AccuracyConverter();
        Accuracy stored = converter.convertForUse(converter.convertForPersistence(fromServer));
        assertEquals(120, stored.getMajorRadius());
        assertEquals(40, stored.getMinorRadius());

        // The copy constructor is part of the path, so a radius it dropped would show here.
        TAccuracy toServer = ModelTranslator.getTAccuracy(new Accuracy(stored));
        assertEquals(120, toServer.getMajorRadius());
        assertEquals(40, toServer.getMinorRadius());
    }
}
