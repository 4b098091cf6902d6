// Stand-in for the installer's query interface, which no registry serves: the installer loads a
// query class and calls performQuery with a Vector of named inputs (OiilActionInputElement).
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery
{
    public Object performQuery( Vector inputs ) throws OiilQueryException;
}
