/*
 * Names the keys a Drill connection string may carry and offers them in two forms. getOptionalKeys
 * returns a new list with the keys in their written case. initConnStrKeys adds lowercased copies
 * of the keys to a set the caller supplies. The two methods carry the same keys, except that only
 * the set also gets the three Log keys, so a new key has to be added in both places for both to
 * see it.
 */
package com.galvitor.drill.drill.core;

import com.galvitor.drill.jdbc.common.CommonJDBCPropertyKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 *
 * This class has the JDBC connection string property keys used by Java Drill
 *
 */
public class DRJDBCPropertyKey extends CommonJDBCPropertyKey {

    // Connection String Keys
    public final static String DRILLBIT_KEY                = "drillbit";
    /**
     * This key and drillbit are both in the optional list, so this class does not require either
     * of them.
     */
    public final static String ZOOKEEPER_KEY               = "zk";
    public final static String SCHEMA_KEY                  = "schema";
    public final static String DELEGATION_UID_KEY          = "DelegationUID";
    public final static String CAST_ANY_TO_VARCHAR_KEY     = "castAnyToVarchar";
    public final static String EXCLUDED_SCHEMAS_KEY        = "excludedSchemas";
    public final static String INCLUDED_SCHEMAS_KEY        = "includedSchemas";
    
    // Connection Keys - Apache K/P AUTH Properties
    public final static String APACHE_REALM_KEY           = "realm";
    /**
     * The keys in this group are already all lower case, so initConnStrKeys stores them unchanged;
     * the Krb-prefixed keys differ once lowercased, for example KrbPrincipal is stored as
     * krbprincipal.
     */
    public final static String APACHE_PRINCIPAL_KEY       = "principal";
    public final static String APACHE_SERVICE_NAME_KEY    = "service_name";
    public final static String APACHE_SERVICE_HOST_KEY    = "service_host";
    public final static String APACHE_AUTHMECH_KEY        = "auth";
    public final static String APACHE_KEYTAB_KEY          = "keytab";
        
    // Connection String Keys - MapR K/P AUTH Properties
    public final static String SERVICE_PRINCIPAL_KEY       = "KrbPrincipal";
    public final static String KEYTAB_KEY                 = "KrbKeytab";
    
    /**
     * Returns the list of optional connection keys.
     *
     */
    public static List<String> getOptionalKeys()
    {
        // A fresh list is built on each call, so a caller may change it without affecting later
        // calls.
        List<String> keys = new ArrayList<String>();
                
        keys.add(DRILLBIT_KEY);
        keys.add(ZOOKEEPER_KEY);
        // UID, PWD and the four Krb keys below are written as literals rather than constants, so
        // renaming one means editing it here and again in initConnStrKeys.
        keys.add("UID"); 
        keys.add("PWD");        
        keys.add(DELEGATION_UID_KEY);
        keys.add(CAST_ANY_TO_VARCHAR_KEY);
        keys.add(EXCLUDED_SCHEMAS_KEY);
        keys.add(INCLUDED_SCHEMAS_KEY);

        keys.add("AuthMech");        
        keys.add("KrbRealm");
        keys.add("KrbServiceName");
        keys.add("KrbHostFQDN");
        keys.add(SERVICE_PRINCIPAL_KEY);
        keys.add(KEYTAB_KEY);
        
        keys.add(APACHE_AUTHMECH_KEY);
        keys.add(APACHE_REALM_KEY);
        keys.add(APACHE_PRINCIPAL_KEY);
        keys.add(APACHE_SERVICE_NAME_KEY);
        keys.add(APACHE_SERVICE_HOST_KEY);
        keys.add(APACHE_KEYTAB_KEY);

        keys.add(SCHEMA_KEY);   
           
        return keys;
    }

    /**
     * Each entry is lowercased before insertion, so a lookup against this set must lowercase the
     * key too; keys already present in the set stay as they are.
     */
    public static void initConnStrKeys(Set<String> connStrKeys) {
        connStrKeys.add(DRILLBIT_KEY.toLowerCase());
        connStrKeys.add(ZOOKEEPER_KEY.toLowerCase());
        connStrKeys.add("UID".toLowerCase());
        connStrKeys.add("PWD".toLowerCase());
        connStrKeys.add(DELEGATION_UID_KEY.toLowerCase());
        connStrKeys.add(CAST_ANY_TO_VARCHAR_KEY.toLowerCase());
        connStrKeys.add(EXCLUDED_SCHEMAS_KEY.toLowerCase());
        connStrKeys.add(INCLUDED_SCHEMAS_KEY.toLowerCase());
        connStrKeys.add("AuthMech".toLowerCase());
        connStrKeys.add("KrbRealm".toLowerCase());
        connStrKeys.add("KrbServiceName".toLowerCase());
        connStrKeys.add("KrbHostFQDN".toLowerCase());
        connStrKeys.add(SERVICE_PRINCIPAL_KEY.toLowerCase());
        connStrKeys.add(KEYTAB_KEY.toLowerCase());
        connStrKeys.add(APACHE_AUTHMECH_KEY.toLowerCase());
        connStrKeys.add(APACHE_REALM_KEY.toLowerCase());
        connStrKeys.add(APACHE_PRINCIPAL_KEY.toLowerCase());
        connStrKeys.add(APACHE_SERVICE_NAME_KEY.toLowerCase());
        connStrKeys.add(APACHE_SERVICE_HOST_KEY.toLowerCase());
        connStrKeys.add(APACHE_KEYTAB_KEY.toLowerCase());
        connStrKeys.add(SCHEMA_KEY.toLowerCase());
        // Only the set receives these three logging keys; getOptionalKeys does not list them.
        connStrKeys.add("LogLevel".toLowerCase());
        connStrKeys.add("LogPath".toLowerCase());
        connStrKeys.add("LogNamespace".toLowerCase());

    }
}
