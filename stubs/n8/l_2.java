/* Stand-in for the library type n8.l_2 (and its listener c_2) that IconPackConfig names: types only. */
package n8;

public class l_2 {

    public interface c_2 {
    }
}
