/*
 * Offers a single null check that throws NullPointerException on null and otherwise returns its
 * argument unchanged.
 */
package uhuh.ugc.shark.view;

public class Preconditions {

    /**
     * 传进来的类不能为空
     *
     * @throws NullPointerException
     */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
