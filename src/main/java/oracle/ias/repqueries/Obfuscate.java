/*
 * Produces an encrypted form of a password by starting a separate JVM that runs InstanceTool with
 * -e and the password. It then takes the text between the markers pwd$ and $Success from that
 * JVM's captured output. performQuery builds the command and classpath from the optional
 * JavaLocation and JarLocation inputs, falling back to paths under OracleHome. main repeats the
 * run with a fixed password and prints each intermediate value.
 */
package oracle.ias.repqueries;

import java.io.StringWriter;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

// Encrypts a password by running InstanceTool and reading the result between "pwd$" and "$Success"
public class Obfuscate implements OiilQuery
{
    public Object performQuery( Vector inputs ) 
           throws OiilQueryException
    {
        String Password = (String) retItem(inputs, "InputString");

	String OracleHome = (String) retItem(inputs, "OracleHome");

	String JavaLocation = (String) retItem(inputs, "JavaLocation");

	String JarLocation = (String) retItem(inputs, "JarLocation");
	

 	String res = null;
    	String cmd = null;
	String sep = System.getProperty("file.separator");
	String exe = null;

	
	// A / separator is taken to mean a Unix-like system, where java is launched; any other
	// separator selects javaw.
	if (sep.equals("/"))
		exe = "java";
	else
		exe = "javaw";

	// JavaLocation, when supplied, names the directory that holds the executable; otherwise the
	// executable is looked up in OracleHome/jdk/bin.
	if (JavaLocation != null)
		cmd = JavaLocation + sep + exe;
	else
    		cmd = OracleHome + sep + "jdk" + sep + 
		"bin" + sep +  exe;

	String classpath = null;
	if (JarLocation != null)
		classpath = JarLocation + sep + "instanceconfig.jar";
	else
		classpath = OracleHome + sep + "jlib" + sep + 
		"instanceconfig.jar";
	// one argument each, so that the password reaches InstanceTool whole
	String[] cmdArray = { cmd, "-classpath", classpath,
		"oracle.ias.infrastructure.InstanceTool", "-e", String.valueOf(Password) };

	try {

    		CommandLineRun cmdRun = new CommandLineRun(cmdArray);
    		cmdRun.execute();
	
		// writer collecting the output
    		StringWriter stwtr = cmdRun.getOutLog();
	
	    	String str = stwtr.toString();
	
		// Both searches find the first occurrence. For output such as xpwd$ABC$Success, start+4
		// skips the four marker characters and the result is ABC. If $Success came before pwd$,
		// substring would throw and the catch would report the same failure.
		int start = str.indexOf("pwd$");
    		int end = str.indexOf("$Success");
	
    		if (start == -1 || end == -1)
			throw new OiilQueryException(
					"InvalidInputException_name",
                			"Couldn't encrypt successfully" );
		res = str.substring(start + 4, end);
	

	} catch (Exception e1) {
		// Any failure ends here with one generic message, including the missing-marker exception
		// thrown above and any error from running the command.
		throw new OiilQueryException(
				"InvalidInputException_name",
                		"Couldn't encrypt successfully" );

  	}

        return res;
  }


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


	String retValue = null;
        String Password = "test";
        String res = null;

	String cmd = "c:\\jdk1.3.1_02\\jre\\bin\\javaw -classpath c:/jdk1.3.1_02/jlib/instanceconfig.jar oracle.ias.infrastructure.InstanceTool -e " + Password;


	System.out.println("cmd is " + cmd);

	String sep = System.getProperty("file.separator");
	String exe = null;

	
	if (sep.equals("/"))
		exe = "java";
	else
		exe = "javaw";

	System.out.println("sep" + sep);
	System.out.println("exe is " + exe);

	try {
		

    		// Unlike performQuery, this uses the single command string rather than an argument
    		// array.
    		CommandLineRun cmdRun = new CommandLineRun(cmd);
    		cmdRun.execute();
	
	
		// writer collecting the output
    		StringWriter stwtr = cmdRun.getOutLog();
	
		System.out.println("stwtr: " + stwtr);
	
	    	String str = stwtr.toString();
	
		System.out.println("str: " + str);
	
		int start = str.indexOf("pwd$");
    		int end = str.indexOf("$Success");
	
		System.out.println("start" + start);
    		System.out.println("end" + end);
	
    		// Here missing markers leave res null instead of throwing.
    		if (start != -1 && end != -1)
			res = str.substring(start + 4, end);
	
		System.out.print("res:" + res);
	
	} catch (Exception e1) {
		System.out.println(e1);
  }
  }

}
