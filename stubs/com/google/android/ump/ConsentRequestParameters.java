// Stand-in for the ads consent SDK's request parameters, built by d_2.a_2.
package c.c.a.f;

public class d_2 {
    public static class a_2 {
        private boolean flag = false;

        public a_2 b(boolean value) {
            flag = value;
            return this;
        }

        public d_2 a() {
            return new d_2(flag);
        }
    }

    final boolean flag;

    d_2(boolean flag) {
        this.flag = flag;
    }
}
