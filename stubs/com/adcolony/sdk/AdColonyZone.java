package com.adcolony.sdk;

/** Stand-in for the AdColony SDK (not served), with only the members this project calls. */
public class AdColonyZone {
}
