// Stand-in for the ads consent SDK's form error.
package c.c.a.f;

public class e {
    private final String message;

    public e(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
