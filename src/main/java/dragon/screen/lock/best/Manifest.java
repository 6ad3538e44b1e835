/*
 * Holds the name of the app's own C2D_MESSAGE permission as a constant.
 */
package dragon.screen.lock.best;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "dragon.screen.lock.best.permission.C2D_MESSAGE";
    }
}
