/*
 * Saves each request and response text pair as numbered files, request_N.txt and response_N.txt,
 * under a scenarios directory of Environment.TC_HOME, creating that directory when the class
 * loads. record picks the first index at which both files are absent and writes the pair there.
 */
package com.fendenor.tocf.common;

import java.io.File;
import java.io.FileWriter;

public class TCRecorder {
    private static int     nidx       = 0;
    /**
     * The path is built by plain concatenation, so it lands inside TC_HOME only if that value ends
     * with a separator.
     */
    private static String  sDirectory = Environment.TC_HOME+"scenarios"+File.separator;
    
    static {
        File fil = new File(sDirectory);
        if (!fil.exists()) {
            fil.mkdirs();
        }
    }
    
    /**
     * Synchronized so concurrent callers in one JVM cannot pick the same index; nulls are written
     * as empty files.
     */
    public static synchronized void record(String ofsmlRequest, String ofsmlResponse) {
        if (ofsmlRequest == null) {
            ofsmlRequest = "";
        }
        
        if (ofsmlResponse == null) {
            ofsmlResponse = "";
        }
        
        String sRequestPrefix = sDirectory+"request_";
        String sResponsePrefix = sDirectory+"response_";
        
        // With request_0.txt and response_0.txt present and nidx at 0, the loop stops at 1 and
        // writes both files with index 1.
        while ( (new File(sRequestPrefix+nidx+".txt")).exists() ||
                (new File(sResponsePrefix+nidx+".txt")).exists() ) {
            nidx++;
        }
        
        try {
            try (FileWriter fw = new FileWriter(sRequestPrefix+nidx+".txt")) {
                fw.write(ofsmlRequest);
                fw.flush();
            }
            
            try (FileWriter fw2 = new FileWriter(sResponsePrefix+nidx+".txt")) {
                fw2.write(ofsmlResponse);
                fw2.flush();
            }
        }
        catch (Exception e) {
            // Failures are only printed; if the request write fails, the response file is not
            // written either.
            e.printStackTrace();
        }        
        return;
    }
}
