// Stand-in for the installer's query exception, which no registry serves: an error id and a message.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception
{
    public OiilQueryException( String id, String message )
    {
        super( message );
    }
}
