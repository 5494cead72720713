/*
 * Checks that ConfigOperator returns values read from a settings file, skips # lines, and gives
 * null for keys the file lacks or when the file cannot be read.
 */
package ixvibex.workload.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ConfigOperatorTest {
	
	@TempDir
	Path dir;
	
	@Test
	public void missingKeyGivesNull() throws IOException 
	{
		Path file = dir.resolve("test.conf");
		Files.writeString(file, "# settings\nSPARK_HOME=/opt/spark\n");
		ConfigOperator conf = ConfigOperator.getInstance(file.toString());
		assertEquals("/opt/spark", conf.get("SPARK_HOME"));
		assertNull(conf.get("DATA_HDFS_BASE"));
	}
	
	@Test
	public void unreadableFileGivesNulls() 
	{
		// Each test gets its own temporary folder, so this path has no cached instance;
		// absent.conf is never created, so loading fails.
		ConfigOperator conf = ConfigOperator.getInstance(dir.resolve("absent.conf").toString());
		assertNull(conf.get("SPARK_HOME"));
	}
}
