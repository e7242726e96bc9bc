/*
 * Holds debug settings that Gson fills from the keys given in @SerializedName: a host alias, a
 * list of hosts and a list of accounts. getSupportAccounts narrows the accounts to those usable
 * with one host. It matches that host's alias against each account's comma-separated support-alias
 * list. Host and Account are read-only holders with getters only, so their values come from
 * deserialization.
 */
package com.garronor.privatedoctor.debug.vo;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DebugConfig {

    /**
     * Template for the alias filter: %s receives the host alias, and the pattern finds either the
     * token ALL or that alias as a whole comma-separated item; for alias "dev", "qa,dev" and
     * "ALL,qa" match, while "devx" does not.
     */
    private static final String P = "(^|,)ALL($|,)|(^|,)%s($|,)";

    @SerializedName("host-alias")
    private String hostAlias;

    @SerializedName("accounts")
    private List<Account> accounts;

    @SerializedName("hosts")
    private List<Host> hosts;

    public String getHostAlias() {
        return hostAlias;
    }

    public List<Host> getHosts() {
        return hosts;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * Returns null for a null host. When ValueUtils.isEmpty reports the accounts empty, the field
     * is returned as it is. Otherwise a new list holds each account whose support-alias is absent,
     * equals ALL, or lists this host's alias.
     */
    @Nullable
    public List<Account> getSupportAccounts(Host host) {
        if (host == null) {
            return null;
        }
        if (!ValueUtils.isEmpty(accounts)) {
            final List<Account> list = new ArrayList<>();
            for (Account account : accounts) {
                // An account without support-alias is offered for every host; the exact "ALL" test
                // skips compiling a pattern, and the regex still catches ALL inside a list such as
                // "qa,ALL".
                if (account.supportAlias == null) {
                    list.add(account);
                } else if (account.supportAlias.equals("ALL")
                        || Pattern.compile(String.format(P, host.alias)).matcher(account.supportAlias).find()) {
                    list.add(account);
                }
            }
            return list;
        } else {
            return accounts;
        }
    }

    public static class Host {

        @SerializedName("name")
        private String name;

        @SerializedName("alias")
        private String alias;

        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getAlias() {
            return alias;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Account implements Serializable {

        @SerializedName("username")
        private String username;

        @SerializedName("password")
        private String password;

        @SerializedName("support-alias")
        private String supportAlias;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getSupportAlias() {
            return supportAlias;
        }
    }
}
