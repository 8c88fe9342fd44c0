/*
 * Lists the onboarding tasks, each with a full label and a shorter one, both read from string
 * resources when the enum class is first initialized. Because the constants call the application
 * context in their initializers, the enum must not be touched before that context exists. The
 * labels keep the locale in effect at that moment.
 */
package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.util.android.FenlaZoApplication;

/**
 * Enum representing characteristic onboarding tasks.
 */
public enum OnboardingTask {
    ADD_FAMILY_MEMBER(FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_add_family_member),
            FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_truncated_add_family_member)),
    ADD_PLACE(FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_add_place),
            FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_truncated_add_place)),
    CREATE_SAFETY_CHECK(FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_create_safety_check),
            FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_truncated_create_safety_check)),
    /**
     * Both labels use the same string, so the short description equals the full one for this task.
     */
    EDIT_FAMILY_VISITED(FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_personalize_family),
            FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_personalize_family)),
    IMPROVE_LOCATION_RESULTS(FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_improve_location_results),
            FenlaZoApplication.getAppContext().getResources().getString(R.string.onboarding_truncated_improve_location_results));

    public String task;
    public String conciseTaskDescription;

    private OnboardingTask(String task, String conciseTaskDescription) {
        this.task = task;
        this.conciseTaskDescription = conciseTaskDescription;
    }

    /**
     * Returns the shorter label, for example the onboarding_truncated_add_place text for
     * ADD_PLACE.
     */
    public String getConciseTaskDescription() {
        return conciseTaskDescription;
    }

    public String getTask() {
        return task;
    }

}
