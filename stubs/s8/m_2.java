/* Stand-in for the library type s8.m_2 (request settings) and its builder b_2 that IconPackConfig names: types only. */
package s8;

public class m_2 {

    public static class b_2 {

        public b_2(String name) {
        }

        /** Builds. */
        public m_2 f() {
            return new m_2();
        }
    }
}
