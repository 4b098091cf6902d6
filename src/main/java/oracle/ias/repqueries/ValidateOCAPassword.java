/*
 * Passes a password and an Oracle home to OCAValidatePass, which runs in a separate JVM taken from
 * that home's JDK, and returns whatever that process writes to its output log. performQuery reads
 * its three named inputs through retItem, builds the launcher path and classpath with the
 * platform's separators, and runs the argument array through CommandLineRun. main repeats the same
 * steps from command-line arguments and prints the command and its output. No state is shared
 * between calls.
 */
package oracle.ias.repqueries;

import java.io.StringWriter;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class ValidateOCAPassword implements OiilQuery 
{
	public Object performQuery(Vector inputs) throws OiilQueryException 
	{
		// An input missing from the vector comes back null and ends up in the path strings as the
		// text "null".
		String password =(String)retItem(inputs,"InputString");
		String oracleHome =(String)retItem(inputs,"OracleHome");
		String ocajarLocation =(String)retItem(inputs,"OcajarLocation");

        	String result = null;      
     
       		String cmd = null;

       		String sep = System.getProperty("file.separator");
       		String classpathSep = null;
       		String exe = null;

        	// A "/" separator selects the java launcher with ":" between classpath entries; any
        	// other separator, such as "\", selects javaw with ";".
        	if (sep.equals("/"))
        	{
            		exe = "java";
            		classpathSep = ":";
        	}       
        	else
        	{
            		exe = "javaw";
            		classpathSep = ";";
        	}
 
        	// Runs OCAValidatePass with the Oracle home's JDK; its output is the query result
        	cmd = oracleHome + sep + "jdk" + sep + "bin" + sep + exe;
        	String classpath = oracleHome + sep + "jlib" + sep + "ojpse.jar";
        	classpath = classpath + classpathSep + oracleHome + sep + "jlib" + sep + "ojmisc.jar";
        	classpath = classpath + classpathSep + ocajarLocation + sep + "oca-1_3.jar";
        	// one argument each, so that the password reaches OCAValidatePass whole
        	String[] cmdArray = { cmd, "-classpath", classpath, "oracle.security.oca.admin.OCAValidatePass", String.valueOf(oracleHome), String.valueOf(password) };
  
        	// Any exception from running the process is swallowed, so performQuery then returns
        	// null instead of throwing.
        	try
        	{
                  CommandLineRun cmdRun = new CommandLineRun(cmdArray);

                  cmdRun.execute();
                  StringWriter stwtr = cmdRun.getOutLog();
                  result = stwtr.toString();
		}
        	catch(Exception e)
        	{
	     	}

       		return result;

	}
	/**
	 * Returns null when vectIndexOf reports -1 for param; otherwise it returns the object wrapped
	 * by the element at that position.
	 */
	Object retItem( Vector inputs, String param) 
	{
		int pos = OiixVectorOps.vectIndexOf(inputs,param);
		if (pos == -1)
			return null;
		OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
		return aie.getObject();
	}

 	public static void main ( String[] args )
    	{ 
		// Needs at least three arguments; with fewer, an ArrayIndexOutOfBoundsException is thrown
		// before anything runs.
		String password = args[0];
		String oracleHome = args[1];
		String ocajarLocation = args[2];
        	String cmd = null;

        	String sep = System.getProperty("file.separator");
        	String classpathSep = null;
        	String exe = null;

        	if (sep.equals("/"))
        	{
            		exe = "java";
            		classpathSep = ":";
        	}
        	else
        	{
            		exe = "javaw";
            		classpathSep = ";";
        	}

        	cmd = oracleHome + sep + "jdk" + sep + "bin" + sep + exe;
        	String classpath = oracleHome + sep + "jlib" + sep + "ojpse.jar";
        	classpath = classpath + classpathSep + oracleHome + sep + "jlib" + sep + "ojmisc.jar";
        	classpath = classpath + classpathSep + ocajarLocation + sep + "oca-1_3.jar";
        	// one argument each, so that the password reaches OCAValidatePass whole
        	String[] cmdArray = { cmd, "-classpath", classpath, "oracle.security.oca.admin.OCAValidatePass", oracleHome, password };
        	// The joined string is only printed; the process still receives the separate elements
        	// of cmdArray.
        	cmd = String.join(" ", cmdArray);

		// The password is the last argument; it is masked in the printed command
		String shownCmd = cmd.substring(0, cmd.length() - password.length()) + "****";
		System.out.println("cmd is " + shownCmd);

        	try
        	{
                CommandLineRun cmdRun = new CommandLineRun(cmdArray);

                cmdRun.execute();
                StringWriter stwtr = cmdRun.getOutLog();
                // Prints the same log text twice, first through the writer and then through its
                // toString.
                System.out.print("stwtr: " + stwtr);
                String str = stwtr.toString();
                System.out.print("str: " + str);
	    	}
        	catch(Exception e)
        	{
			System.out.println(e);
	     	}
     	}

}
