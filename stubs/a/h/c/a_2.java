// Stand-in for the support library's obfuscated class whose field a is a lock object.
package a.h.c;

public final class a_2 {
    public static final Object a = new Object();

    private a_2() {
    }
}
