/*
 * Reads /proc/net/arp into a set of ArpEntry objects. Each refresh reads the file again, skips the
 * header line and parses each later line into an entry. Entries from earlier refreshes are never
 * removed, and repeated rows collapse through ArpEntry equality.
 */
package de.velnodor.wakeonlan.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ArpTableReader {

    /**
     * Grows across refreshes; getEntries exposes this same set.
     */
    private Set macEntries = new HashSet();

    private void parseLine(String line) {
        // Splitting on single whitespace yields empty tokens for runs of spaces, and the loop
        // drops them.
        String[] splittedLine = line.split("\\s");
        List elements = new LinkedList();
        for(String value : splittedLine) {
            if(value.length() > 0) {
                elements.add(value);
            }
        }
        // A line with fewer than six tokens throws IndexOutOfBoundsException, which the
        // IOException handler does not catch.
        ArpEntry entry = new ArpEntry(
                (String)elements.get(0),
                (String)elements.get(1),
                (String)elements.get(2),
                (String)elements.get(3),
                (String)elements.get(4),
                (String)elements.get(5)
        );
        macEntries.add(entry);
    }

    /**
     * Returns false when the file is missing or unreadable, or when reading fails.
     */
    private boolean readArpFile() {
        boolean success = true;
        File file = new File("/proc/net/arp");
        if(file.exists() && file.canRead()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch(FileNotFoundException e) {}

            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            String line;
            try {
                // The first line holds column titles, not an entry.
                line = reader.readLine(); // header

                line = reader.readLine();
                while(line != null) {
                    parseLine(line);
                    line = reader.readLine();
                }
            } catch(IOException e) {
                Log.e("MacAddressResolver", "Could not read file content", e);
                success = false;
            } finally {
                try {
                    // Runs on both success and IOException, so the reader is released either way.
                    reader.close();
                } catch(IOException e) {}
            }
        } else {
            Log.e("MacAddressResolver", "File does not exists");
            success = false;
        }
        return success;
    }

    public Set getEntries() {
        return macEntries;
    }

    /**
     * The success flag from readArpFile is discarded here.
     */
    public void refresh() {
        readArpFile();
    }
}
