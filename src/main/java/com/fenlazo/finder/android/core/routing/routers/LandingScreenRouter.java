package com.fenlazo.finder.android.core.routing.routers;

/**
 * The router for the landing screen.
 * 
 */
public class LandingScreenRouter extends BaseLandingScreenRouter {
}
