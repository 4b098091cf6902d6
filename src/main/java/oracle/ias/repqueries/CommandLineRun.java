/*
 * Runs an external program to completion and collects everything it writes to standard output in
 * an in-memory StringWriter. Build it from a whole command line or from a ready argument array,
 * call execute, then read getOutLog. Standard error goes straight to this process's own error
 * stream.
 */
package oracle.ias.repqueries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.StringTokenizer;

// Runs a command line, waits for its end and keeps what it printed on its standard output
public class CommandLineRun
{
    private String[] cmdArray = null;

    private StringWriter outLog = new StringWriter();

    // the command line is split at blanks
    public CommandLineRun( String cmd )
    {
        // StringTokenizer splits at spaces, tabs and line breaks and does not understand quotes,
        // so an argument containing a blank always becomes two elements.
        StringTokenizer tokens = new StringTokenizer( cmd );
        cmdArray = new String[tokens.countTokens()];
        for( int i = 0; i < cmdArray.length; i++ ) {
            cmdArray[i] = tokens.nextToken();
        }
    }

    // the program and its arguments, each passed as it is
    public CommandLineRun( String[] cmdArray )
    {
        this.cmdArray = cmdArray;
    }

    public void execute()
           throws IOException, InterruptedException
    {
        // what the command prints on its standard error shows on ours
        Process proc = new ProcessBuilder( cmdArray )
            .redirectError( ProcessBuilder.Redirect.INHERIT ).start();
        // Closing the child's standard input at once means a program that reads input sees end of
        // file instead of waiting for it.
        proc.getOutputStream().close();

        BufferedReader in =
            new BufferedReader( new InputStreamReader( proc.getInputStream() ) );
        char[] buf = new char[1024];
        int n;
        // Output is drained to end of file before waitFor, because a child that fills the pipe
        // buffer would block while this thread waits for it to exit.
        while( (n = in.read( buf )) != -1 ) {
            outLog.write( buf, 0, n );
        }
        in.close();

        proc.waitFor();
    }

    /**
     * The log is never reset, so a second execute appends to the first run's output.
     */
    public StringWriter getOutLog()
    {
        return outLog;
    }
}
