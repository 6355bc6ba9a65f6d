/*
 * Builds a zip archive from files on disk. Callers register source paths in a map from each path
 * to the entry name it should appear under. They can adjust the compression level and copy-buffer
 * size, then call write with a file name or an OutputStream. The file variant opens the file,
 * delegates to the stream variant, and deletes the file if writing fails. The two-argument
 * constructor does all of this at once with default settings.
 */
package us.co.talsarex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ZipFile {

	private static Log log = LogFactory.getLog(ZipFile.class);
	
	
	private static final int DEFAULT_BUFFER_SIZE = 10000000;
	private static final int DEFAULT_COMPRESSION = Deflater.DEFAULT_COMPRESSION;
	
	private int bufferSize = DEFAULT_BUFFER_SIZE;	
	private int compression = DEFAULT_COMPRESSION;
	
	/**
	 * The key is the source path and the value is the entry name. Adding a path again replaces its
	 * name, and write visits entries in HashMap order, not insertion order.
	 */
	private HashMap fileNames = new HashMap();	
	
	public ZipFile() {
		
	}
	
	public ZipFile(String archiveFileName, HashMap fileNames) throws IOException {
		
		setFileNames(fileNames);
		write(archiveFileName);
	}
	
	/**
	 * The entry name is the full path as given, so "dir/a.txt" becomes entry "dir/a.txt"; a null
	 * path is only logged.
	 */
	public void add(String filePath) {
		log.debug("add(filePath): Entry");
		if(filePath != null) {
			fileNames.put(filePath, filePath);
		}
		else {
			log.warn("Attempted to add a null filePath, ignoring");
		}
	}
	
	/**
	 * With a null appearanceName, the entry takes the last component of the path, so "dir/a.txt"
	 * becomes "a.txt".
	 */
	public void add(String filePath, String appearanceName) {
		log.debug("add(filePath, appearanceName): Entry");
		if(filePath != null) {
			if(appearanceName == null) {
				log.warn("Appearance file name is null, using filepath to derive it");
				File file = new File(filePath);
				appearanceName = file.getName();				
			}
			fileNames.put(filePath, appearanceName);
		}
		else {
			throw new IllegalArgumentException("Provided filePath cannot be null");
		}		
	}

	/**
	 * Uses the same range as Deflater: -1 for the default level, 0 for no compression, 9 for the
	 * best.
	 */
	public void setCompression(int compression) {
		log.debug("setCompression(int): Entry");
		if(compression >= -1 && compression <= 9) {
			this.compression = compression;
		}
		else {
			String msg = "Invalid compression level of " + compression +
			  ", must be between -1 and 9 as specified in the Deflater class";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	public void setBufferSize(int bufferSize) {
		log.debug("setBufferSize(int): Entry");
		if(bufferSize < 1) {
			String msg = "Invalid buffer size of " + bufferSize + 
			  ", must be greater then 0";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}
		
		this.bufferSize = bufferSize;
	}
				
	/**
	 * The FileOutputStream is created inside the try, so a failure to open the file also deletes
	 * it before the exception is rethrown.
	 */
	public void write(String archiveFileName) throws IOException {
		log.debug("write(archiveFileName): Entry");
		if(archiveFileName != null) {
			File file = new File(archiveFileName);					   	
			
			try {
				FileOutputStream fileOut = new FileOutputStream(file);
				write(fileOut);			
			}
			catch(IOException e) {
				log.error("IOException occurred writing archive file, deleting incomplete archive: " + archiveFileName, e);
				file.delete();
				throw e;
			}
		}
		else {
			throw new IllegalArgumentException("Provided ArchiveFileName cannot be null");
		}
	}
	
	/**
	 * Allocates one bufferSize array per call and copies each file through it. Entry names must be
	 * unique: two paths both named a.txt make putNextEntry throw ZipException, which is an
	 * IOException. The finally block closes the ZipOutputStream, which also closes the caller's
	 * stream, so that stream cannot be reused.
	 */
	public void write(OutputStream outputStream) throws IOException {
		log.debug("write(outputStream): Entry");
		if(outputStream == null) {
			throw new IllegalArgumentException("Provided output stream cannot be null");
		}
		
		byte[] buf = new byte[bufferSize];	
		ZipOutputStream zipOut = new ZipOutputStream(outputStream);		
		zipOut.setLevel(compression);
		
		FileInputStream in = null;
		String fileName;
		String appearanceFileName;
		int totalFiles = fileNames.size();
		int counter = 0;		
		int len;
		Iterator iter = fileNames.keySet().iterator();
		
		try {
			while(iter.hasNext()) {			
				fileName = (String) iter.next();
				appearanceFileName = (String) fileNames.get(fileName);
				
				in = new FileInputStream(fileName);	
				zipOut.putNextEntry(new ZipEntry(appearanceFileName));
				if(log.isDebugEnabled()) {
					log.debug("Writing zip entry " + ++counter + " of " + totalFiles + " to archive.");
				}				  
				while((len = in.read(buf)) > 0) {
					zipOut.write(buf, 0, len);
				}
				zipOut.closeEntry();
				in.close();
			}		
		}
		catch(IOException e) {
			log.error("Exception occurred while creating archive", e);
			throw e;
		}
		finally {
			log.info("Closing all open streams");
			
			if(in != null) {
				in.close();
			}
			if(zipOut != null) {
				zipOut.close();
			}
		}
	}
		
	/**
	 * Returns the live map, so changes made through it affect the next write.
	 */
	public HashMap getZipEntries() {
		log.debug("getZipEntries(): Entry");
		return this.fileNames;
	}
	
	public int getBufferSize() {
		log.debug("getBufferSize(): Entry");
		return this.bufferSize;
	}
				
	public int getCompression() {
		log.debug("getCompression(): Entry");
		return this.compression;
	}
	
	/**
	 * Keeps the caller's map itself, so later changes to it show up in write; only null is
	 * rejected.
	 */
	public void setFileNames(HashMap fileNames) {
		log.debug("setFileNames(HashMap): Entry");
		if(fileNames == null) {
			throw new IllegalArgumentException("File names cannot be null");
		}
		this.fileNames = fileNames;
	}
}
