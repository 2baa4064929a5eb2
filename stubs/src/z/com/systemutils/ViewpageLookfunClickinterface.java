// Stand-in for the maker's Android framework (not served by any registry): the carousel's tap callback.
package z.com.systemutils;

public interface ViewpageLookfunClickinterface {
    /** The position of the picture shown when the carousel was tapped. */
    void returnclick(int position);
}
