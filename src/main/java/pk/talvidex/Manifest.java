/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package pk.talvidex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pk.talvidex.permission.C2D_MESSAGE";

    }
}
