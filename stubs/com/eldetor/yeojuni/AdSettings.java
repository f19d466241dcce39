/*
 * Stand-in for the ad service's settings (the app's ad key is "none"): only the slot position the
 * screens name.
 */
package com.eldetor.yeojuni;

public class AdSettings {

    public enum AdPosition { CONTENT }
}
