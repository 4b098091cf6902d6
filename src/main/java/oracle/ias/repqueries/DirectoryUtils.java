/*
 * Opens a JNDI LDAP connection with a simple name-and-password bind and returns the bound context;
 * the caller owns the context and closes it.
 */
package oracle.ias.repqueries;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Connects to the OID directory over LDAP.
 */
public class DirectoryUtils {

  /**
   * Binds to ldap://oidHost:oidPort as oidUser with a simple bind.
   * @param useSSL whether to connect to the OID server using SSL.
   * @return the directory context of the bind.
   * @throws NamingException when the bind fails.
   */
  public static DirContext getDirCtx(String oidHost, String oidPort,
                        String oidUser, String oidPassword, boolean useSSL)
                        throws NamingException {

      // With useSSL the scheme still stays ldap; SSL is switched on only through SECURITY_PROTOCOL
      // below.
      String url = "ldap://" + oidHost + ":" + oidPort;

      Hashtable ldapEnv = new Hashtable();
      ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY,
              "com.sun.jndi.ldap.LdapCtxFactory");
      ldapEnv.put(Context.PROVIDER_URL, url);
      ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
      ldapEnv.put(Context.SECURITY_PRINCIPAL, oidUser);
      ldapEnv.put(Context.SECURITY_CREDENTIALS, oidPassword);
      if(useSSL)
        ldapEnv.put(Context.SECURITY_PROTOCOL, "ssl");

      // The bind happens in this constructor, so a wrong password or an unreachable host surfaces
      // here as a NamingException.
      return new InitialDirContext(ldapEnv);
  }
}
