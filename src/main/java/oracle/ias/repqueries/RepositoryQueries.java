package oracle.ias.repqueries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.net.ns.NSProtocol;

/**
 * The methods of this class return information from the IAS OID.  The OID is
 * accessed using LDAP; the SSO server status is read over HTTP.
 * <p>
 * The <code>main</code> method of this class is useful for unit testing the
 * class.
 */
public class RepositoryQueries
                   implements IASConstantsInterface {

  private byte[] key = null;

  /**
   * Indexed by nibble value 0 to 15, giving lower-case hex.
   */
  private char[] HEX_DIGIT = { '0','1','2','3','4','5','6','7','8','9',
                               'a','b','c','d','e','f' };

  public static void main(String[] args) {

    RepositoryQueries qry = new RepositoryQueries();
    
    String[] str = null;
    System.out.println("output of getOIDRunning()");
    System.out.println (qry.getOIDRunning("oid-a.example", "3130", "cn=orcladmin", "PASSWORD_1", true));

    System.out.println("output of getDBPassword()");
    try {
      System.out.println(qry.getDBPassword("oid-a.example",
                                           "3130",
                                           "cn=orcladmin",
                                           "PASSWORD_1",
                                           "portal",
                                           "infradb.example"));

      System.out.println(qry.getDBConnect("oid-a.example",
                                          "3130",
                                          "cn=orcladmin",
                                          "PASSWORD_1",
                                          "portal",
                                          "5",
                                          "infradb.example"));
    } catch(Exception e) {
      System.out.println(e);
    }

    System.out.println("output of getInfrastructureDatabases()");
    str = qry.getInfrastructureDatabases("oid-a.example", "3060", "cn=orcladmin", "PASSWORD_1", false);
    if (str != null && str.length > 0)
    {
      for (int i = 0; i < str.length; i++)
        System.out.println (str [i]);
    }

    System.out.println("output of getIASInstances()");
    str = qry.getIASInstances("oid-b.example", "3061", "cn=orcladmin", "PASSWORD_2", true);
    if (str != null && str.length > 0)
    {
      for (int i = 0; i < str.length; i++)
        System.out.println (str [i]);
    }

    try {
      boolean bl = qry.isListenerUp("dbhost.example", "1521", "listener-svc.example");
      System.out.println("IsListenerUp return value:" + bl);

      bl = qry.isSSOConfigured("oid-b.example", "3061", "cn=orcladmin", "PASSWORD_2", true);
      System.out.println("isSSOConfigured return value:" + bl);

      String s = qry.getSSOVersion("oid-c.example", "3061", "cn=orcladmin", "PASSWORD_1", false);
      System.out.println("getSSOVersion return value:" + s);
    } catch(Exception e) {
      System.out.println(e);
    }

  }
  
  
  /**
   * Determines if SSO handler is running.
   * <p>
   * Queries an SSO server for its status. 
   * 
   * @param ssoHost The host name of the SSO server.
   * @param ssoPort The port number of the SSO server.
   * @return <code>String</code> Returns <code>null</code> if SSO is not running.
   *   
   */
  public String getSSORunning(String ssoHost, String ssoPort) {
    BufferedReader in = null;
    String ssoStatus = null;       
    try {
      URL ssoUrl = new URL("http://" + ssoHost + ":" + ssoPort
                 + "/pls/orasso/orasso.wwsso_app_admin.ssoping");
      in = new BufferedReader(new InputStreamReader(ssoUrl.openStream()));
      // Only the first line of the response is parsed.
      ssoStatus = in.readLine();
      in.close();
    } catch (Exception e) {
      close(in);
      return null;
    }               
    // At this point, ssoStatus is null if the SSO server returned nothing.
    
    String ldapHostPort = null;

    // Get the LDAP host, port, and SSO_INFRASTRUCTURE_DB from the SSO response.

    String ldapHostName = "LDAP_HOST";
    String ldapPortName = "LDAP_PORT";
    String ssoInfraDBName = "SSO_INFRASTRUCTURE_DB";
    
    String ldapHost = null;
    String ldapPort = null;
    String ssoInfraDB = null;
    if (ssoStatus != null) {
      try {
        if (ssoStatus.startsWith("SSO server running")) {
          int startHost = ssoStatus.indexOf(ldapHostName);
          int startPort = ssoStatus.indexOf(ldapPortName);
          int startSSOInfraDB = ssoStatus.indexOf(ssoInfraDBName);
          // If any of the three names is missing, null is returned.
          if (startHost == -1 || startPort == -1 || startSSOInfraDB == -1)
            return ldapHostPort;
          // Get hostname
          ldapHost = ssoStatus.substring(startHost + ldapHostName.length() + 1, startPort);
          if (ldapHost != null) {
            ldapHost = ldapHost.trim();
          }
          // Get port number
          ldapPort = ssoStatus.substring(startPort + ldapPortName.length() + 1,
                                         startSSOInfraDB);
          if (ldapPort != null) {
            ldapPort = ldapPort.trim();
          }
          // Get infrastructure database info
          ssoInfraDB = ssoStatus.substring(startSSOInfraDB + ssoInfraDBName.length() + 1);
          if (ssoInfraDB != null) {
            ssoInfraDB = ssoInfraDB.trim();
          }
          ldapHostPort = ldapHost + ":" + ldapPort + ":" + ssoInfraDB;
        }
      } catch (Exception e) {
        return null;
      }
    }
    return ldapHostPort;
  }

  /*
   * Determines if a text string is empty or is null.
   * @param check The text string to test.
   * @return <code>boolean</code> true<code>/</code>false.
   */
  public boolean isEmpty(String check) {
    // Whitespace-only text counts as empty.
    if (check == null) {
      return true;
    }
    return check.trim().length() == 0;
  }

  /**
   * Determines if OID is running.
   * @param oidHost The host name of the OID server.
   * @param oidPort The port number of the OID server.
   * @param oidUser The user name to used to connect to the OID server.
   * @param oidPassword The password to used to connect to the OID server.
   * @return <code>boolean</code> <code>true</code> if OID is running.
   */
  public boolean getOIDRunning(String oidHost, String oidPort, 
                             String oidUser, String oidPassword, 
                             boolean requestSSL) {

    String dn = "cn=iASAdmins, cn=Groups, cn=OracleContext";
    String resoidUser = "";

    // Blank or whitespace-only arguments return false without contacting the server.
    if (isEmpty(oidHost) || 
        isEmpty(oidPort) ||
        isEmpty(oidUser) ||
        isEmpty(oidPassword))
      return false;

    DirContext ctx = null;
    try
    {

      // The caller's DN and each member value are both normalized with trimSpaces and compared
      // ignoring case, so "cn=orcladmin, cn=Users" matches "CN=orcladmin,cn=users".
      resoidUser = this.trimSpaces(oidUser, ",");

      ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, requestSSL);
      
      String attrname = "uniquemember"; 
      String valueWithoutSpaces = null;
      // If uniquemember is absent, attrValues is null, the loop throws, and the catch turns that
      // into false.
      String[] attrValues = getAttribute(dn, attrname, ctx);
      ctx.close();

      for(int i=0; i<attrValues.length; i++)
      {
        valueWithoutSpaces = this.trimSpaces(attrValues[i], ",");
        if(valueWithoutSpaces.equalsIgnoreCase(resoidUser))
          return true;
      }
    }
    catch(Exception e)
    {
      return false;
    }
    return false;
  }
  

  /**
   * Returns the password of a database in an IAS instance.
   * @param oidHost ..oidHost. 
   * @param oidPort ..oidPort.
   * @param oidUser ..oidUser.
   * @param oidPassword ..oidPassword.
   * @param schemaName ..schemaName.
   * @param dbCN ..dbCN.   
   * @return <code>String</code> database password.
   * @throws Exception
   */
  public String getDBPassword( String oidHost, String oidPort, 
                        String oidUser, String oidPassword, 
                        String schemaName, String dbCN) throws Exception{
      
      String password = null;
   
      String dn = "orclResourceName=" 
              + schemaName + "," 
              + "orclReferenceName" + "="
              + dbCN + "," 
              + "cn=IAS Infrastructure Databases, cn=IAS, cn=Products, cn=OracleContext";//need such a dn
                         
      DirContext ctx = null;
      // Always requests SSL. Exceptions reach the caller, including NullPointerException when the
      // entry has no orclPasswordAttribute.
      ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, true);
      
      String attrname = "orclPasswordAttribute"; //need this attribute
      String[] attrValues = getAttribute(dn, attrname, ctx);
      ctx.close();
      password = attrValues[0];
      return password;
     
  }

  /**
   * Get a database string in a particular format for an IAS instance.
   * @param oidHost .oidHost.
   * @param oidPort .oidPort.
   * @param oidUser .oidUser.
   * @param oidPassword .oidPassword.
   * @param schemaName .schemaName.
   * @param connectFormat Database connect format.
   *                      1 - LDAP
   *                      5 - Raw LDAP Value of the name attribute of the resource
   *                      any other value - the net description string
   * @param dbCN .dbCN.
   * @return <code>String</code> Database connect string in the desired format.
   * @throws Exception
   */
  public String getDBConnect( String oidHost, String oidPort, 
                        String oidUser, String oidPassword, 
                        String schemaName, String connectFormat,
                        String dbCN) throws Exception{
      
      String dbConnect = null;
      // A non-numeric format throws NumberFormatException before any connection is made.
      int format = Integer.parseInt(connectFormat);
      DirContext ctx = null;
      ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, true);
      String dn;  
    
      //first get the DB connect Info from IAS_INFRASTRUCTURE_DATABASES
      //Need the following DN 
      dn =   "orclReferenceName" + "=" + dbCN + ","
           + "cn=IAS Infrastructure Databases, cn=IAS, cn=Products, cn=OracleContext";
           
     
      try {
        String[] attArr1 = getAttribute(dn, "seealso", ctx);
        // The normalized seealso DN is returned as is for format 5 and is read as an entry for any
        // format other than 1 and 5.
        String attValue = trimSpaces(attArr1[0], ",");
        
        if(format == 5){
            dbConnect = attValue;
        }else if(format == 1){
            //sample format is ldaps://host:port/db
            dbConnect = "ldaps" + "://" + oidHost + ":" + oidPort + "/" 
                        + attValue.substring((attValue.indexOf("=")+1));
        }else {
            String[] ret = getAttribute(attValue, "orclnetdescstring", ctx);
            dbConnect = ret[0];
        }
      } finally {
        ctx.close();
      }
      return dbConnect;
  }
          
  
  /*
  * Get the attribute value from the ldap dit.
  * 
  */
  private String[] getAttribute(String dn, String attribute, DirContext ctx)
  {
    // Keys are stored in lower case, so the lookup lowercases the requested name. The result is
    // null when the entry or attribute is absent or the read failed, because getAttributes
    // swallows every exception.
    Hashtable tbl = getAttributes(dn, new String[]{attribute}, ctx);
    return (String [])tbl.get(attribute.toLowerCase());
  }
  
  /*
  * Get the attributes from the ldap dit for the dn
  * and stores them in a hashtable. 
  */
  private Hashtable getAttributes(String dn, String[] attributes, DirContext ldapContext)
  {
    // On any exception the table is returned as filled so far, possibly empty.
    Hashtable tbl = new Hashtable(attributes.length);

    try {
      Attributes attrs = ldapContext.getAttributes(dn, attributes);
      NamingEnumeration ids = attrs.getIDs();
      
      if (ids != null) {
        while (ids.hasMoreElements()) {
          String id = (String)ids.next();
          Attribute att = attrs.get(id);
          int noOfValues = att.size();
          NamingEnumeration valueEnum = att.getAll();
          String [] attr = new String[noOfValues]; 
          int i = 0;
          // A single value is cast to String. Multiple values are converted with toString, in the
          // order the enumeration yields them.
          if(noOfValues == 1){
                attr[0] = (String)att.get();
          }else if (valueEnum != null) {
            while (valueEnum.hasMoreElements()) {
              attr[i] = valueEnum.next().toString();
              i++;
            }
          }
          tbl.put(id.toLowerCase(), attr);
        }
      }
    } catch (Exception e) {
       
    }
    return tbl;  
  }
  

  /*
   * It is possible that the returned attributes are 
   * with spaces. This method removes the spaces in the attributes.
   */  
  private  String trimSpaces(String strWithSpaces, String delim){
  
      
      String res = "";
      // StringTokenizer returns no empty tokens, so repeated delimiters collapse: "cn=a ,, cn=b"
      // gives "cn=a,cn=b". Input made only of delimiters gives "".
      StringTokenizer strToken = new StringTokenizer(strWithSpaces, delim);
      while(strToken.hasMoreTokens()){
          res = res + (strToken.nextToken()).trim();
          res = res + delim;    
      }
      
      // Only one delimiter is removed, the one added after the last token.
      if(res.endsWith(delim))
              res = res.substring(0, res.length() - 1);
              
      return res;  
      
  }


  /*
   * Closes a directory context, a search result or a reader, if there is one.
   * An error on closing is ignored.
   */
  private void close(Object obj) {
    try {
      if (obj instanceof Context)
        ((Context)obj).close();
      else if (obj instanceof NamingEnumeration)
        ((NamingEnumeration)obj).close();
      else if (obj instanceof BufferedReader)
        ((BufferedReader)obj).close();
    } catch (Exception e) {
    }
  }

  /**
   * Create a mid tier on OID.
   * @param oidHost The host name of the OID server.
   * @param oidPort The port number of the OID server.
   * @param oidUser The user name to used to connect to the OID server.
   * @param oidPassword The password to used to connect to the OID server.
   * @param midTierCommonName the mid tier common name 
   *                          (for example "ias.example")
   * @param midTierPassword the mid tier password 
   *                        (for example "orclsysguid").
   * @return <code>String</code> value of midTierCommonName.
   */
  public String createMidTier(String oidHost, String oidPort, 
                        String oidUser, String oidPassword,
                        String midTierCommonName,
                        String midTierPassword)  {
      
      DirContext ctx = null;
      Context result = null;
      try{
      ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, false);
      
      String dn = "orclApplicationCommonName=" + midTierCommonName 
           + "," +  "cn=IAS Instances, cn=IAS, cn=Products, cn=OracleContext";

      
      // The true flag makes attribute IDs case-insensitive.
      Attributes attrs = new BasicAttributes(true);
      Attribute objclass = new BasicAttribute("objectclass");
      objclass.add("top");
      objclass.add("orclApplicationEntity");
      attrs.put(objclass);
      
      Attribute attr = new BasicAttribute("userpassword");
      attr.add(midTierPassword);
      attrs.put(attr);
      
      // Any NamingException, including one for an entry that already exists, makes the method
      // return null.
      result = ctx.createSubcontext(dn, attrs); 
      
      }catch(NamingException e){
        
        return null;
        
      }finally{
        close(result);
        close(ctx);
      }
      
      if(result != null)
           return midTierCommonName;
           
      return null;
           
  }
 
  /**
   * Returns a list of IAS instances 
   * @param oidHost The host name of the OID server.
   * @param oidPort The port number of the OID server.
   * @param oidUser The user name to used to connect to the OID server.
   * @param oidPassword The password to used to connect to the OID server.
   * @param useSSL whether to connect to the OID server using SSL.
   * @return A list of all IAS instances.
   */
  public String [] getIASInstances(String oidHost, String oidPort, 
                        String oidUser, String oidPassword, boolean useSSL) {
	     DirContext ctx = null;
	     NamingEnumeration enumeration = null;
	     String [] retValue = null;
	     try{
	       ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, useSSL);
	      
	       SearchControls ctls = new SearchControls();	              
	       ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);	
	       String [] attIds = {"orclApplicationCommonName"};		         
	       ctls.setReturningAttributes(attIds);
	       enumeration = ctx.search("cn=IAS Instances, " +
				                                      "cn=IAS, cn=Products, cn=OracleContext", 
				                                      "objectclass=orclApplicationEntity", ctls);   
	       Vector iasInstances = new Vector();
	       while (enumeration.hasMore()) {
	         SearchResult res = (SearchResult)enumeration.next();
			 Attributes attrs = res.getAttributes();
             Attribute att = attrs.get("orclApplicationCommonName");
	         iasInstances.add(att.get().toString()); 
	       }
	       
	       // Returns an empty array when the search finds nothing, and null when connecting or
	       // searching fails. Only the first common-name value of each entry is kept.
	       retValue = new String[iasInstances.size()];
	       iasInstances.copyInto(retValue);
	       ctx.close();
	       
	     }catch(Exception e){  
	        System.out.println(e);
	        close(enumeration);
	        close(ctx);
	     }
	     
	     return retValue;
}
           
  /**
   * Returns the infrastructure databases registered in OID,
   * each as host:port:servicename:globaldbname.
   * @param oidHost The host name of the OID server.
   * @param oidPort The port number of the OID server.
   * @param oidUser The user name to used to connect to the OID server.
   * @param oidPassword The password to used to connect to the OID server.
   * @return value of infrastructure db.
   */
  public String [] getInfrastructureDatabases(String oidHost, String oidPort, 
                          String oidUser, String oidPassword, boolean useSSL) { 
        DirContext ctx = null;
        NamingEnumeration enumeration = null;
        Vector dbcn = new Vector();
        Vector globalDBName = new Vector();
        String [] retValue = null;
        
        try{
          ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, useSSL);
          SearchControls ctls = new SearchControls();
          ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
          String [] attIds = {"orclReferenceName", "seealso"};
          ctls.setReturningAttributes(attIds);
          
          enumeration = ctx.search("cn=IAS Infrastructure Databases, " +
                              "cn=IAS, cn=Products, cn=OracleContext", "objectclass=orclReferenceObject", ctls);
          
          String netDescStr = null;
          while (enumeration.hasMore()) {
            SearchResult res = (SearchResult)enumeration.next();
            Attributes attrs = res.getAttributes();
            Attribute att = attrs.get("seealso");
            dbcn.add(att.get().toString());
            Attribute att1 = attrs.get("orclReferenceName");
            globalDBName.add(att1.get().toString());
          }
        
          String [] attIds1 = {"orclnetdescstring"};
        
          // Both vectors are filled in the same loop, so index i in each refers to the same entry.
          // Each result is host:port:service:reference name. If a lookup fails partway, the array
          // is returned with the later slots null. A failure before this line returns null.
          retValue = new String[dbcn.size()];
        
          for(int i = 0; i < dbcn.size(); i++){
            Attributes attrs = ctx.getAttributes((String)dbcn.elementAt(i), attIds1);
            Attribute att = attrs.get("orclnetdescstring");
            // Splitting on "=" and trimming removes the blanks around each equals sign, so "(HOST
            // = h1)" becomes "(HOST=h1)". formatGlobalDBName relies on the '=' coming directly
            // after each key.
            netDescStr = trimSpaces(att.get().toString(), "=");
            retValue[i] = formatGlobalDBName(netDescStr) + ":" +
                          globalDBName.elementAt(i).toString();
          }
          ctx.close();
        }catch(Exception e){
          close(enumeration);
          close(ctx);
        }
        
        return retValue;
  }
  
   /**
   * Determines the version of SSO by reading it from the
   * SSO server entry in OID.
   * @param oidHost The host name of the OID server.
   * @param oidPort The port number of the OID server.
   * @param oidUser The user name to used to connect to the OID server.
   * @param oidPassword The password to used to connect to the OID server.
   * @return The SSO version.
   */
  public String getSSOVersion(String oidHost, String oidPort, 
                String oidUser, String oidPassword, boolean useSSL) {
      DirContext ctx = null;
      String version = null;
      String dn =  "orclApplicationCommonName=ORASSO_SSOSERVER,cn=SSO,cn=Products, cn=OracleContext";
      
      try{
        ctx = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, useSSL);  
        String attrname = "orclversion"; 
        // A missing entry or attribute leaves attrValues null. The resulting exception is caught
        // and null is returned.
        String[] attrValues = getAttribute(dn, attrname, ctx);
        ctx.close();
        version = attrValues[0];
        System.out.println(version);
      }catch(Exception e){
      
      }
      return version;

  }
  

  /**
   * Returns formatted global database name 
   * @param descStr netDescription string
   * @return Formatted global database name ( host:port:servicename )
   */
  public static String formatGlobalDBName(String descStr){
    // HOST and PORT may occur once per address, so each is collected as a comma list. Only the
    // first SERVICE_NAME is read. For
    // "(ADDRESS=(HOST=h1)(PORT=1521))(ADDRESS=(HOST=h2)(PORT=1522))(CONNECT_DATA=(SERVICE_NAME=orcl))"
    // the result is "h1,h2:1521,1522:orcl".
    String HOST = "HOST";
    String PORT = "PORT";
    String SERVICE_NAME = "SERVICE_NAME";
    
    String host = getAllValues(descStr, HOST);
    String port = getAllValues(descStr, PORT);
    
    int loc = descStr.indexOf(SERVICE_NAME);
    String serviceName = getValue(descStr.substring(loc + SERVICE_NAME.length()));
    
    return host + ":" + port + ":" + serviceName;
    
  }
  
  /**
   * Each match cuts descStr past the key, so the next indexOf finds the following occurrence. A
   * key not followed directly by '=' gives a null value and is skipped. If no occurrence yields a
   * value, res stays null and trimLastComma throws NullPointerException.
   */
  private static String getAllValues(String descStr, String searchStr){
    
      String res = null;
      String value = null;
      int loc = descStr.indexOf(searchStr);
      while(loc != -1){
        descStr = descStr.substring(loc + searchStr.length());
        value = getValue(descStr);
        loc = descStr.indexOf(searchStr);
        if(value == null)
           continue;
        if(res == null)
          res = value;
        else
          res += value;
        res += ",";
      }
      
      return trimLastComma(res);
                      
  }
  
  /**
   * Every value appended by getAllValues is followed by a comma, so the last comma is always the
   * trailing one.
   */
  private static String trimLastComma(String str){
     int lastCommaIndex = str.lastIndexOf(',');
     return str.substring(0, lastCommaIndex);
  }
   
  /**
   * Requires str to start with '=' and to contain a ')' after it; otherwise charAt throws
   * StringIndexOutOfBoundsException. For "=h1)(PORT=1521)" it returns "h1", trimmed.
   */
  public static String getValue(String str){
    int i = 1;
    if(str.charAt(0) != '='){
      return null;
    }
    
    StringBuffer buf = new StringBuffer();
    
    while(str.charAt(i) != ')'){
      buf.append(str.charAt(i));
      i++;
    }
    
    return buf.toString().trim();
  }

  private String byteToHex(byte[] data){
    // return a null String for no data
    if(data == null)
      return null;
    int len = data.length;
    // multiply length by 2, since each byte takes two char to display
    StringBuffer buf = new StringBuffer(len * 2);
    // Example: byte -85 (0xAB) shifted right gives a sign-extended int, which the mask reduces to
    // 10 for 'a'. The low nibble gives 11 for 'b', so the output is "ab".
    for(int pos = 0;pos < len;pos++){
      // masking with 0x0f keeps only the high and the low nibble of the byte
      buf.append(HEX_DIGIT[(data[pos] >>> 4) & 0x0f]).append(HEX_DIGIT[data[pos] & 0x0f]);
    }
    return buf.toString();
  }
  
  /**
   * Returns the status of the listener process for the specified service.
   * @param host The host name of the database server.
   * @param port The port number of the database server.
   * @param serviceName The service name of the database instance.
   * @return <code>boolean</code> true if the listener is running.
   * @throws IOException 
   */
  public boolean isListenerUp(String host, String port, String serviceName) throws IOException{
    // The listener counts as up when connect returns without an exception. The session is closed
    // at once.
    String connection = "//" + host + ":" + port + "/" + serviceName;
    Properties up = new Properties();
    try{
      NSProtocol ns = new NSProtocol();
      ns.connect(connection, up);
      ns.disconnect();
    }catch(Exception ie){
      return false;
    }
    return true;
  }
  
  /**
   * Determines if SSO is configured in an IAS instance.
   * @param oidHost The host name of the OID server.
   * @param oidPort The port number of the OID server.
   * @param oidUser The user name to used to connect to the OID server.
   * @param oidPassword The password to used to connect to the OID server.
   * @param requestSSL flag to specify ssl connect or not.
   * @return boolean if SSO is configured or not.
   */
  public boolean isSSOConfigured(String oidHost, String oidPort, 
                                 String oidUser, String oidPassword, boolean requestSSL)
  {
      String dn = "orclApplicationCommonName=ORASSO_SSOSERVER,cn=SSO,cn=Products, cn=OracleContext";
      DirContext ldapContext = null;

      try {
          ldapContext = DirectoryUtils.getDirCtx(oidHost, oidPort, oidUser, oidPassword, requestSSL);
          // lookup throws NameNotFoundException, a NamingException, when the entry is missing, so
          // the success of the lookup alone decides the result. The context it returns is closed.
          close(ldapContext.lookup(dn));
          ldapContext.close();
          return true;
      } catch (NamingException e) {
          close(ldapContext);
          return false;
      }
  }  

}
