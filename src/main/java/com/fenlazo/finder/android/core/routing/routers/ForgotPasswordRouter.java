package com.fenlazo.finder.android.core.routing.routers;

/**
 * The router for the forgot password screen.
 * 
 */
public class ForgotPasswordRouter extends BaseForgotPasswordRouter {
}
