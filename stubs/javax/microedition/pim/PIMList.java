/*
 * Stand-in for the phone's contact store (JSR-75 PIM): the members ContactReader calls on a list.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList
{
    boolean isSupportedField(int field);

    Enumeration items();

    /**
     * Unlike the real PIMList, close and items throw no PIMException.
     */
    void close();
}
