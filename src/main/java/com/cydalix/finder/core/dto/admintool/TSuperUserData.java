package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

/**
 * A super user of the administration tools, as SuperUserService and a super-user login give it.
 */
public class TSuperUserData implements Serializable {
}
