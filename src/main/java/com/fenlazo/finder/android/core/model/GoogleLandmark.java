/*
 * Adds a placeDetailReference string to Landmark and folds it into equality and hashing.
 */
package com.fenlazo.finder.android.core.model;

public class GoogleLandmark extends Landmark {

    public String placeDetailReference;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the other object to be a GoogleLandmark, then all inherited Landmark fields to
        // match, then the references, with two nulls counting as equal.
        if (!(o instanceof GoogleLandmark)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        GoogleLandmark that = (GoogleLandmark) o;

        if (getPlaceDetailReference() != null ? !getPlaceDetailReference()
                .equals(that.getPlaceDetailReference()) : that.getPlaceDetailReference() != null) {
            return false;
        }

        return true;
    }

    public String getPlaceDetailReference() {
        return placeDetailReference;
    }

    @Override
    public int hashCode() {
        // Starts from Landmark's hash of id, name, address and location, so equal objects hash
        // alike.
        int result = super.hashCode();
        result = 31 * result + (getPlaceDetailReference() != null ? getPlaceDetailReference()
                .hashCode() : 0);
        return result;
    }

    public void setPlaceDetailReference(String placeDetailReference) {
        this.placeDetailReference = placeDetailReference;
    }

    @Override
    public String toString() {
        // Prints only the reference, not the inherited fields.
        return "GoogleLandmark{" + "placeDetailReference='" + placeDetailReference + '\'' + '}';
    }
}
