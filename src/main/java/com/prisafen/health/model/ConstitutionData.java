/*
 * Reads an item's description text file into fields by pairing key lines with value lines.
 * loadFile checks the first bytes to choose a charset, falling back to GBK, then walks the trimmed
 * non-empty lines. A line read with no pending key becomes the key, and the following line fills
 * introduction, advantage or dataItem. Fields start empty and keep their values when the file is
 * missing or a key is absent.
 */
package com.prisafen.health.model;

import com.prisafen.health.HealthApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ConstitutionData {
    public String introduction = "";
    public String advantage = "";
    public String dataItem = "";
    /**
     * Filled by the List key; cleared each time an existing file is loaded.
     */
    public ArrayList<String> listItems = new ArrayList<String>();

    public void loadFile(String fileName) {
        // A missing file returns before anything is cleared, so earlier values, listItems
        // included, stay as they were.
        if (!HealthApplication.fileExists(fileName)) {
            return;
        }

        listItems.clear();

        File file = new File(fileName);
        FileInputStream inputStream=null;
        BufferedInputStream bufis = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(file);
            bufis=new BufferedInputStream(inputStream);
            // The mark allows rewinding after the 3-byte peek. A UTF-8 byte-order mark is then
            // skipped, and UTF-16 reads its own, so no mark reaches the first key. A file shorter
            // than 3 bytes leaves zeros and falls through to GBK.
            bufis.mark(4);
            byte[] first3bytes = new byte[3];   //文件编码为utf-8或Unicode或BigEndian
            bufis.read(first3bytes);//找到文档的前三个字节并自动判断文档类型。
            bufis.reset();
            // The (byte) casts are needed because Java bytes are signed: a file byte 0xEF equals
            // (byte) 0xEF, not the int 0xEF.
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB   //UTF-8
                    && first3bytes[2] == (byte) 0xBF)
            {//utf-8
                bufis.skip(3);
                reader = new BufferedReader(new InputStreamReader(bufis,"utf-8"));
            }
            else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE)  //Unicode
            {
                reader = new BufferedReader(new InputStreamReader(bufis,"Unicode"));
            }
            else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF)  //UTF-16BE
            {
                reader = new BufferedReader(new InputStreamReader(bufis,"UTF-16"));
            }
            else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF)  //UTF-16LE
            {
                reader = new BufferedReader(new InputStreamReader(bufis,"utf-16le"));
            }
            else
            {
                reader = new BufferedReader(new InputStreamReader(bufis,"GBK"));

            }

            // A key stays pending until a value arrives. After List it is never reset, so every
            // later line joins listItems and List must be the last key. An unrecognised key also
            // stays pending, and the lines after it are dropped.
            String nextKey = null;
            String line = reader.readLine();
            while(line!=null) {
                line = line.trim();
                if (line.length()>0) {
                    if (nextKey == null) {
                        nextKey = line;
                    }

                    else if (nextKey.compareTo("Introduction") == 0) {
                        introduction = line;
                        nextKey = null;
                    }

                    else if (nextKey.compareTo("Advantage") == 0) {
                        advantage = line;
                        nextKey = null;
                    }

                    else if (nextKey.compareTo("DataItem") == 0) {
                        dataItem = line;
                        nextKey = null;
                    }

                    else if (nextKey.compareTo("List") == 0) {
                        listItems.add(line);
                    }

                }
                line = reader.readLine();
            }

            reader.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
