// Stand-in for the BI platform server: serves the repository folder named by the system property cms.repository.
// users.properties holds user=password lines; each folder is a CMS Folder, each .unx file a universe.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

/**
 * Unlike the platform's logon, which also takes types such as secSAPR3, logonEx accepts only
 * secEnterprise, secLDAP and secWinAD and checks the password against users.properties; query
 * handles only equality tests joined by AND on CI_APPOBJECTS, where the platform's query language
 * also has OR, IN, LIKE and ORDER BY.
 */
public class CmsServer implements ISessionMgr, IEnterpriseSession, IInfoStore {

    private static final Pattern QUERY = Pattern.compile(
            "SELECT .+ FROM CI_APPOBJECTS WHERE (\\w+\\s*=\\s*\\?(\\s+AND\\s+\\w+\\s*=\\s*\\?)*)", Pattern.CASE_INSENSITIVE);

    private final File repository = new File(System.getProperty("cms.repository", ""));
    private final List<IInfoObject> objects = new ArrayList<>();
    private final String sessionCUID = UUID.randomUUID().toString();
    private String clusterName;

    public File getRepository() {
        return this.repository;
    }

    public IEnterpriseLogonInformation createLogonInfo() {
        return type -> { }; // any client type is served
    }

    public IEnterpriseSession logonEx(String user, String password, String server, String authType,
            IEnterpriseLogonInformation info) throws SDKException {
        Properties users = new Properties();
        try (Reader reader = new FileReader(new File(this.repository, "users.properties"))) {
            users.load(reader);
        } catch (IOException e) {
            throw new SDKException("Cannot read the users: " + e);
        }
        if (!List.of("secEnterprise", "secLDAP", "secWinAD").contains(authType)) {
            throw new SDKException("Unsupported authentication type: " + authType);
        }
        if (!users.containsKey(user) || !users.getProperty(user).equals(password)) {
            throw new SDKException("Wrong user name or password for " + user);
        }
        CmsServer session = new CmsServer();
        session.clusterName = "@" + server;
        session.walk(this.repository, 0, "");
        return session;
    }

    // Ids follow the walk in name order, so they are the same from run to run.
    private void walk(File folder, int parentId, String path) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String filePath = path + "/" + file.getName();
            if (file.isDirectory() || file.getName().endsWith(".unx")) {
                CmsObject object = new CmsObject(this.objects.size() + 1, parentId, file, filePath);
                this.objects.add(object);
                if (file.isDirectory()) {
                    walk(file, object.getID(), filePath);
                }
            }
        }
    }

    public IUserInfo getUserInfo() {
        return () -> -1; // passwords never expire
    }

    public Object getService(String name) throws SDKException {
        if (!name.equals("InfoStore")) {
            throw new SDKException("Unknown service: " + name);
        }
        return this;
    }

    public String getEnterpriseVersionEx() {
        // A fixed string, where the platform reports the version of the server it is logged on to.
        return "14.0.0";
    }

    public String getSessionCUID() {
        return this.sessionCUID;
    }

    public String getClusterName() {
        return this.clusterName;
    }

    public void logoff() {
        this.objects.clear();
    }

    /** Understands SELECT ... FROM CI_APPOBJECTS WHERE P = ? [AND P = ?]...; the objects come in id order. */
    public List<IInfoObject> query(String query, Object... values) throws SDKException {
        Matcher matcher = QUERY.matcher(query.trim());
        String[] names = matcher.matches() ? matcher.group(1).split("\\s*=\\s*\\?(?i:\\s+AND\\s+)?") : new String[0];
        if (names.length == 0 || names.length != values.length) {
            throw new SDKException("Unsupported query: " + query);
        }
        return this.objects.stream().filter(object -> IntStream.range(0, names.length).allMatch(
                i -> String.valueOf(object.getProperty(names[i])).equals(String.valueOf(values[i])))).toList();
    }
}
