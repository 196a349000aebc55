/*
 * Tracks a free-play trial in a record store and fetches an ad image over HTTP. The store holds
 * one record of the form trialCode:uvCode-usedTrials. checkTrial creates it on first run and
 * otherwise reports OK, TRIAL or the trial code, resetTrial sets the count back to zero, and
 * saveRecord rewrites the record by deleting and recreating the store. getAd downloads the ad
 * image under a size cap and pairs it with a click URL. Failures are appended to an in-memory log
 * instead of being thrown.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class AdManager {
    /**
     * Byte limit for a downloaded ad image, applied both to a declared length and to a stream read
     * to its end.
     */
    private static final int MAX_IMAGE_SIZE = 40960;
    private static StringBuffer log = new StringBuffer();
    private static Random random = new Random();

    private static void appendLog(String msg) {
        log.append(msg + "\n");
    }

    /**
     * Returns null when the image download throws, and GameScreen treats that as no ad.
     */
    private static AdInfo fetchAd() {
        AdInfo w2aAd = null;
        String w2aUrl = "http://click.buzzcity.net/click.php?partnerid=YOUR_PARTNER_ID";
        String w2aAdUrl = "http://ads.buzzcity.net/show.php?partnerid=YOUR_PARTNER_ID";

        try {
            Image w2aAdImg = AdManager.loadAdImage(w2aAdUrl);
            w2aAd = new AdInfo(w2aUrl, w2aAdImg);
        } catch (Exception e) {
            appendLog(e.toString());
        }

        return w2aAd;
    }

    /**
     * The result comes from fetchAd alone; the arguments do not change it.
     */
    public static AdInfo getAd(String uvCode, int adSelect) {
        System.getProperty("microedition.platform");
        appendLog("adSelect = " + 0);
        return fetchAd();
    }

    /**
     * For each character after the first two, it computes c / 10 + c % 8 and keeps the last
     * decimal digit. Example: 'A' (65) gives 6 + 1 = 7, and 'Z' (90) gives 9 + 2 = 11, so 1.
     */
    public static String buildCodeDigits(String trialCode) {
        String c = "";
        char[] x = trialCode.substring(2).toCharArray();
        int[] y = new int[x.length];

        for (int i = 0; i < x.length; ++i) {
            y[i] = x[i] / 10 + x[i] % 8;
            c = c + String.valueOf(y[i] - y[i] / 10 * 10);
        }

        return c;
    }

    /**
     * Returns OK on first run, when the uv code is not the placeholder, or on any failure. With
     * the placeholder, 50 or more used trials give the trial code; otherwise increment counts one
     * more and returns TRIAL, and a plain check returns the trial code.
     */
    public static String checkTrial(boolean increment) {
        String result = "OK";

        try {
            byte[] record = new byte[100];
            RecordStore rs;
            // Any record count other than exactly one is treated as a first run and a new record
            // is written.
            if ((rs = RecordStore.openRecordStore("GameUniverse", true)).getNumRecords() != 1) {
                // first run: create a random trial code
                char[] p = new char[26];
                char[] c = new char[8];

                int i;
                for (i = 0; i < p.length; ++i) {
                    // Builds the letters A to Z from code 65 upward, and each of the 8 characters
                    // picks one by its random value modulo 26.
                    p[i] = (char) (i + 65);
                }

                for (i = 0; i < c.length; ++i) {
                    int value;
                    if ((value = random.nextInt()) < 0) {
                        value = -value;
                    }

                    c[i] = p[value % p.length];
                }

                String trialCode = "UV" + new String(c);
                String uvCode = "########";
                int usedTrials = 0;
                // The store is closed before saveRecord, which deletes and reopens it; the new
                // record starts at one used trial.
                rs.closeRecordStore();
                saveRecord(trialCode, uvCode, 1);
                buildCodeDigits(trialCode);
            } else {
                // The record is read into a 100-byte buffer and split at the first colon and first
                // dash. Example: UVABCDEFGH:########-3 gives trial code UVABCDEFGH, the
                // placeholder uv code and 3 used trials.
                int length = rs.getRecord(1, record, 0);
                String recData = new String(record, 0, length);
                int i1 = recData.indexOf(":");
                int i2 = recData.indexOf("-");
                String trialCode = recData.substring(0, i1);
                String uvCode = recData.substring(i1 + 1, i2);
                int usedTrials = Integer.parseInt(recData.substring(i2 + 1));
                rs.closeRecordStore();
                if (uvCode.equals("########")) {
                    if (usedTrials >= 50) {
                        result = trialCode;
                    } else if (increment) {
                        ++usedTrials;
                        saveRecord(trialCode, uvCode, usedTrials);
                        result = "TRIAL";
                    } else {
                        result = trialCode;
                    }
                }
            }
        } catch (Exception e) {
            appendLog(e.toString());
        }

        return result;
    }

    // stores the single record as "trialCode:uvCode-usedTrials"
    public static void saveRecord(String trialCode, String uvCode, int usedTrials) {
        try {
            String storeName = "GameUniverse";
            // Deleting first means the store only ever holds this one record, with id 1, which is
            // what the readers fetch.
            if (RecordStore.listRecordStores() != null) {
                try {
                    RecordStore.deleteRecordStore(storeName);
                } catch (Exception e) {
                    appendLog(e.toString());
                }
            }

            RecordStore rs = RecordStore.openRecordStore("GameUniverse", true);
            byte[] newRecord;
            rs.addRecord(newRecord = (trialCode + ":" + uvCode + "-" + usedTrials).getBytes(), 0, newRecord.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            appendLog(e.toString());
        }

    }

    public static void resetTrial() {
        try {
            byte[] record = new byte[100];
            RecordStore rs;
            // Only a single-record store with the placeholder uv code has its count reset to zero;
            // any error is only logged.
            if ((rs = RecordStore.openRecordStore("GameUniverse", true)).getNumRecords() == 1) {
                int length = rs.getRecord(1, record, 0);
                String recData = new String(record, 0, length);
                int i1 = recData.indexOf(":");
                int i2 = recData.indexOf("-");
                String trialCode = recData.substring(0, i1);
                String uvCode = recData.substring(i1 + 1, i2);
                int usedTrials = Integer.parseInt(recData.substring(i2 + 1));
                rs.closeRecordStore();
                if (uvCode.equals("########")) {
                    saveRecord(trialCode, uvCode, 0);
                }
            }
        } catch (Exception e) {
            appendLog(e.toString());
        }

    }

    private static Image loadAdImage(String urlStr) throws IOException {
        HttpConnection conn = null;
        DataInputStream input = null;

        try {
            int rc;
            // Status 302 is accepted alongside 200, and the body of that response is read as the
            // image.
            if ((rc = (conn = (HttpConnection) Connector.open(urlStr)).getResponseCode()) != HttpConnection.HTTP_OK
                    && rc != HttpConnection.HTTP_MOVED_TEMP) {
                throw new IOException("HTTP Response Code = " + rc);
            }
            // getLength gives -1 when the server sends no length, and any length of zero or less
            // takes the byte-by-byte path below.
            int len = (int) conn.getLength();
            String type = conn.getType();
            appendLog("loadImage status=" + rc + " type=" + type + " len=" + len);
            if (type.equals("image/png") || type.equals("image/jpeg")) {
            }

            input = conn.openDataInputStream();
            // The size check runs after the stream is opened; the finally block still closes it.
            if (len > MAX_IMAGE_SIZE) {
                throw new IOException("Image too large: " + len);
            }
            if (len > 0) {
                byte[] raw = new byte[len];
                input.readFully(raw);
                return Image.createImage(raw, 0, raw.length);
            }

            // unknown length: read byte by byte until end of stream
            byte b = 0;
            boolean more = true;
            byte[] raw = new byte[MAX_IMAGE_SIZE];
            int ptr = 0;

            // An end-of-stream exception ends the loop, and a stream longer than 40960 bytes
            // throws instead.
            while (more) {
                try {
                    b = input.readByte();
                } catch (EOFException e) {
                    more = false;
                }
                if (more) {
                    if (ptr >= raw.length) {
                        throw new IOException("Image too large");
                    }
                    raw[ptr++] = b;
                }
            }

            appendLog("count=" + ptr);
            return Image.createImage(raw, 0, ptr);
        } finally {
            // Closes the stream first and then the connection, on success and on every thrown
            // path.
            if (input != null) {
                input.close();
            }

            if (conn != null) {
                conn.close();
            }
        }
    }
}
