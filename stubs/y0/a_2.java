/* Stand-in for y0.a_2, the library superclass of IconPackConfig: type only. */
package y0;

public abstract class a_2 {
}
