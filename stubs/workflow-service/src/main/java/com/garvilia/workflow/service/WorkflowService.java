// Stand-in for the workflow service, a separate program of the system. An HTTPS server that reads
// each WFCommand posted by WFClientCommandHandler with CoreXstream, runs it through the project's
// WorkflowAPI over one WorkManager with an in-memory WorkflowDAOI, and answers with the result as
// CoreXstream XML. It keeps the daily, TIMS and supplement statuses it is sent, logs geocoding
// requests (no geocoder is rebuilt) and serves the allowed status codes from a data file.
package com.garvilia.workflow.service;

import com.garvilia.appconfig.client.ConfigClient;
import com.garvilia.coreutil.xstream.CoreXstream;
import com.garvilia.fipsnss.FipsUtil;
import com.garvilia.workflow.domain.WFCommand;
import com.garvilia.workflow.domain.WorkItem;
import com.garvilia.workflow.domain.WorkManager;
import com.garvilia.workflow.domain.WorkProcess;
import com.garvilia.workflow.domain.WorkflowAPI;
import com.garvilia.workflow.domain.WorkflowUser;
import com.garvilia.workflow.domain.sources.WFSourceOfficerDaily;
import com.garvilia.workflow.domain.sources.WFSourceTIMS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.log4j.Logger;

public class WorkflowService {

    private static Logger log = Logger.getLogger(WorkflowService.class.getName());

    private final XStream xStream = CoreXstream.getXStream();
    private final WorkManager workManager = new WorkManager();
    private final WorkflowAPI api = new WorkflowAPI();
    /** The last status sent for each source and key, as "DAILY 123" and the like. */
    private final Map<String, Object> statuses = new ConcurrentHashMap<String, Object>();
    /** Rows of the data file: group, code, description, then the role ids it is open to. */
    private final List<String[]> valueCodes = new ArrayList<String[]>();

    public WorkflowService() throws Exception {
        workManager.set(new InMemoryWorkflowDAO());
        workManager.addSource(new WFSourceOfficerDaily());
        workManager.addSource(new WFSourceTIMS());
        api.setWorkManager(workManager);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WorkflowService.class.getResourceAsStream("/allowed-value-codes.csv"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    valueCodes.add(line.split(",", -1));
                }
            }
        }
    }

    /** Starts the service on the host, port and path that ConfigClient gives WFClient. */
    public static void main(String[] args) throws Exception {
        new WorkflowService().start();
    }

    public void start() throws Exception {
        String path = ConfigClient.getCoreAppConfig("workflow").getServiceURL();
        int port = Integer.parseInt(ConfigClient.getConfigPort());
        HttpsServer server = HttpsServer.create(new InetSocketAddress(ConfigClient.getConfigHost(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext(path, this::handle);
        // WorkManager posts status updates back to this service while a command is running.
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log.info("Workflow service stand-in listening on https://" + ConfigClient.getConfigHost() + ":" + port + path);
    }

    public Object getStatus(String source, String key) {
        return statuses.get(source + " " + key);
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            WFCommand command = (WFCommand) xStream.fromXML(in);
            log.info("Command: " + command);
            answer = xStream.toXML(run(command));
        } catch (Exception e) {
            log.error("Command failed", e);
            status = 500;
            answer = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/xml" : "text/plain") + "; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            out.write(body);
        } catch (Exception e) {
            log.error("Answer not sent", e);
        }
    }

    /** Runs one command, its params in the order WFClient adds them; null for a void command. */
    Object run(WFCommand command) throws Exception {
        List p = command.getCommandParams();
        switch (command.getCommandName()) {
            case "startWorkProcess":
                api.startWorkProcess((String) p.get(0), (String) p.get(1), (String) p.get(2), (String) p.get(3),
                        (String) p.get(4), (Integer) p.get(5), (WorkflowUser) p.get(6), (Integer) p.get(7), (String) p.get(8));
                return null;
            case "modifyWorkProcess":
                api.modifyWorkProcess((String) p.get(0), (String) p.get(1), (String) p.get(2), (String) p.get(3),
                        (String) p.get(4), (Integer) p.get(5), (WorkflowUser) p.get(6), (Integer) p.get(7), (String) p.get(8));
                return null;
            case "reassignWorkProcess":
                api.reassignWorkProcess((WorkflowUser) p.get(0), (Integer) p.get(1), (String) p.get(2), (String) p.get(3),
                        (String) p.get(4), (String) p.get(5), (String) p.get(6));
                return null;
            case "submitWork":
                api.submitWork((WorkItem) p.get(0), (WorkflowUser) p.get(1), (String) p.get(2));
                return null;
            case "submitWorkByKey":
                api.submitWork((WorkflowUser) p.get(0), (String) p.get(1), (String) p.get(2), (Integer) p.get(3), (String) p.get(4));
                return null;
            case "createFollowUpUser":
                api.createFollowUpUser((WorkflowUser) p.get(0), (String) p.get(1), (String) p.get(2), (Integer) p.get(3),
                        (Integer) p.get(4), (String) p.get(5), (Integer) p.get(6));
                return null;
            case "createFollowUpGroup":
                api.createFollowUpGroup((WorkflowUser) p.get(0), (String) p.get(1), (String) p.get(2), (Integer) p.get(3),
                        (Integer) p.get(4), (String) p.get(5), (Integer) p.get(6), (Integer) p.get(7));
                return null;
            case "createWorkItem":
                WorkProcess wp = (WorkProcess) p.get(0);
                WorkflowUser user = (WorkflowUser) p.get(3);
                api.createWorkItem(wp, wp.getId(), (String) p.get(1), (Integer) p.get(2), user.getUserId(), null, user, (String) p.get(4));
                return null;
            case "getWorkItem":
                return api.getWorkItem((Integer) p.get(0));
            case "getSourceWorkItems":
                return api.getSourceWorkItems((String) p.get(0), (String) p.get(1), (WorkflowUser) p.get(2));
            case "getSourceWorkItemsForUser":
                return api.getSourceWorkItemsForUser((String) p.get(0), (String) p.get(1), (WorkflowUser) p.get(2));
            case "getWorkItemHistory":
            case "getWorkHistorys":
                return api.getWorkItemHistory((Integer) p.get(0));
            case "getWorkList":
                return api.getWorkList((WorkflowUser) p.get(0));
            case "getWorkListForSource":
                return api.getWorkList((WorkflowUser) p.get(0), (String) p.get(1));
            case "getWorkListCheckSum":
                return api.getWorkListCheckSum((WorkflowUser) p.get(0));
            case "getWorkListCountByWorkGroup":
                return workManager.getWorkListCountByWorkGroup((WorkflowUser) p.get(0));
            case "getWorkProcess":
                return api.getWorkProcess((String) p.get(0), (String) p.get(1), (WorkflowUser) p.get(2));
            case "checkOutWorkItem":
                return api.checkOutWorkItem((WorkItem) p.get(0), (WorkflowUser) p.get(1));
            case "deleteWorkItem":
                return api.deleteWorkItem((Integer) p.get(0));
            case "deleteAllWorkItems":
                return api.deleteAllWorkItems((Integer) p.get(0));
            case "updateDailyStatus":
                log.info("Daily " + p.get(0) + " of " + p.get(1) + " is now " + p.get(2));
                statuses.put("DAILY " + p.get(0), p.get(2));
                return null;
            case "updateTimsStatus":
                log.info("TIMS incident " + p.get(0) + " is now " + p.get(1) + ", reviewed by " + p.get(2));
                statuses.put("TIMS " + p.get(0), p.get(1));
                return null;
            case "updateTimsSupStatus":
                log.info("TIMS supplement " + p.get(0) + " is now " + p.get(1) + ", reviewed by " + p.get(2));
                statuses.put("SUPPLEMENTAL " + p.get(0), p.get(1));
                return null;
            case "geoCodeAddress":
                log.info("Geocoding requested for address ids " + p.get(0));
                return null;
            case "getAllowedValueCodes":
                return allowedValueCodes(p.get(0).toString(), p.subList(1, p.size()));
            default:
                throw new Exception("Unknown workflow command: " + command.getCommandName());
        }
    }

    /** Rows {description, code} of the group open to everyone or to one of the roles. */
    private ArrayList<Object[]> allowedValueCodes(String group, List roles) {
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        for (String[] row : valueCodes) {
            List<String> openTo = Arrays.asList(row[3].trim().split("\\s+"));
            boolean open = row[3].trim().isEmpty();
            for (Object role : roles) {
                open |= openTo.contains(role.toString());
            }
            if (row[0].equals(group) && open) {
                rows.add(new Object[]{row[2], row[1]});
            }
        }
        return rows;
    }

    /** The key of FipsUtil's keystore file, made there with the JDK's keytool the first time. */
    private static SSLContext sslContext() throws Exception {
        File file = FipsUtil.getKeyStoreFile();
        char[] password = ConfigClient.getSetting("stubs.keystore.password").toCharArray();
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "workflow-service", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(password)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make " + file);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
