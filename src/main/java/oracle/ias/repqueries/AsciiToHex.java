/*
 * Serves as an installer query that reads the InputString input and returns each character's code
 * in hex followed by a 00 field, closing with one more 00; main runs the same loop on a fixed
 * string and prints the result.
 */
package oracle.ias.repqueries;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

// Query that turns the input string into comma separated hex values, each followed by a 00 byte
public class AsciiToHex implements OiilQuery
{
    public Object performQuery( Vector inputs ) 
           throws OiilQueryException
    {
	String asciiStr = (String)retItem(inputs, "InputString");

	char[] chars = asciiStr.toCharArray ();

	String hexStr = "";

	// For the input "Ab" the loop builds 41,00,62,00, and the closing step makes it
	// 41,00,62,00,00; an empty string yields just 00.
	for (int i=0; i<chars.length; i++) {
	    int asciiVal = chars[i];
	    // toHexString gives lowercase digits with no padding, so a code below 0x10 gives one digit
	    // and one above 0xFF gives more than two.
	    hexStr += Integer.toHexString(asciiVal);
	    hexStr += ",00,";
	}

	hexStr += "00";

        return hexStr;
    }


    /**
     * Looks up the input element named by param and returns its value, or null when no element
     * matches.
     */
    Object retItem( Vector inputs, String param ) 
    {
        int pos = OiixVectorOps.vectIndexOf( inputs, param );

        if( pos == -1 ) {
            return null;
        }

        OiilActionInputElement aie = 
            (OiilActionInputElement)inputs.elementAt( pos );

        return aie.getObject();
    }

    public static void main(String args[]) {
	String asciiStr = "OracleServicesInfrastructure";

	char[] chars = asciiStr.toCharArray ();

	String hexStr = "";

	for (int i=0; i<chars.length; i++) {
	    int asciiVal = chars[i];
	    hexStr += Integer.toHexString(asciiVal);
	    hexStr += ",00,";
	}

	hexStr += "00";

	System.out.println("hexStr is" + hexStr);

    }
}
