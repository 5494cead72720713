/*
 * Checks the script that each workload writer produces from a temporary settings file and a
 * cpu_mem file in the folder LAB_CONFIG_DIR names. Each writer is built as (settings path, group,
 * workload name, job count, cpu_mem key) and compared with expected(), whose input, output folder
 * and run command vary by workload. Further tests cover the countdown over job numbers, the
 * ${DATA_HDFS} fallback when DATA_HDFS_BASE is absent, how a cpu_mem line is picked, and scripts
 * with no core or memory edits.
 */
package ixvibex.workload.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ScriptWriterTest {
	
	@TempDir
	Path dir;
	
	// Writes a settings file and LAB_CONFIG_DIR/cpu_mem; returns the settings path.
	private String settings(String dataHdfsBase, String cpuMem) throws IOException 
	{
		// cpu_mem goes in the same temporary folder that LAB_CONFIG_DIR is set to below, which is
		// where the writers find it.
		Files.writeString(dir.resolve("cpu_mem"), cpuMem);
		String text = "SPARK_BENCH_HOME=/sb\nLAB_CONFIG_DIR=" + dir + "\n"
				+ "kmeans_executable_basedir=km/bin\nkmeans_config_basedir=km/conf\n"
				+ "lr_executable_basedir=lr/bin\nlr_config_basedir=lr/conf\n"
				+ "pagerank_executable_basedir=pr/bin\npagerank_config_basedir=pr/conf\n"
				+ "sort_executable_basedir=so/bin\nsort_config_basedir=so/conf\n"
				+ "wordcount_executable_basedir=wc/bin\nwordcount_config_basedir=wc/conf\n"
				+ "tpcds_executable_basedir=tp/bin\ntpcds_config_basedir=tp/conf\ntpcds_input_hdfs1=/tpcds/in1\n";
		// A null base leaves DATA_HDFS_BASE out, so the paths fall back to ${DATA_HDFS}.
		if(dataHdfsBase != null) 
			text += "DATA_HDFS_BASE=" + dataHdfsBase + "\n";
		Path conf = dir.resolve("test.conf");
		Files.writeString(conf, text);
		return conf.toString();
	}
	
	private String settings() throws IOException 
	{
		// With group 1 and cpu_mem key 1, the line "1 4,8g 2,4g" gives cores 2 and memory 4g, the
		// values expected() checks for.
		return settings("/hdfs", "1 4,8g 2,4g\n");
	}
	
	// The first script for group 1 with cores 2 and memory 4g, edits in the workload's conf folder.
	private String expected(String input, String output, String dir, String run) 
	{
		String env = " /sb/" + dir + "/conf/env.sh\n";
		// Output suffix 0 is what a job count of 1 gives, since the counter runs down from the job
		// count minus one; the last sed strips carriage returns from env.sh.
		return "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=" + input + "\"" + env
				+ "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=/hdfs/" + output + "/Output1_0\"" + env
				+ "sed -i \"/SPARK_EXECUTOR_MEMORY=/ c SPARK_EXECUTOR_MEMORY=4g\"" + env
				+ "sed -i \"/SPARK_TOTAL_CORES=/ c SPARK_TOTAL_CORES=2\"" + env
				+ "sed -i 's/\r//g'" + env
				+ "sh /sb/" + dir + "/bin/" + run;
	}
	
	@Test
	public void kMeansScript() throws IOException 
	{
		assertEquals(expected("/hdfs/KMeans/Input1", "KMeans", "km", "run.sh"),
				new KMeansScript(settings(), 1, "KMeans", 1, 1).nextScript());
	}
	
	@Test
	public void logisticRegressionScript() throws IOException 
	{
		assertEquals(expected("/hdfs/LogisticRegression/Input1", "LogisticRegression", "lr", "run.sh"),
				new LogisticRegressionScript(settings(), 1, "LogisticRegression", 1, 1).nextScript());
	}
	
	@Test
	public void pageRankScript() throws IOException 
	{
		assertEquals(expected("/hdfs/PageRank/Input1", "PageRank", "pr", "run.sh"),
				new PageRankScript(settings(), 1, "PageRank", 1, 1).nextScript());
	}
	
	@Test
	public void sortScript() throws IOException 
	{
		assertEquals(expected("/hdfs/Sort/Input1", "Sort", "so", "run_sort.sh"),
				new SortScript(settings(), 1, "Sort", 1, 1).nextScript());
	}
	
	@Test
	public void wordCountScript() throws IOException 
	{
		assertEquals(expected("/hdfs/WordCount/Input1", "WordCount", "wc", "run_microbench.sh WordCount"),
				new WordCountScript(settings(), 1, "WordCount", 1, 1).nextScript());
	}
	
	@Test
	public void tpcds1Script() throws IOException 
	{
		// Tpcds input comes from tpcds_input_hdfs1 as given, not from DATA_HDFS_BASE.
		assertEquals(expected("/tpcds/in1", "Tpcds1", "tp", "run.sh tpcds1"),
				new Tpcds1Script(settings(), 1, "Tpcds1", 1, 1).nextScript());
	}
	
	@Test
	public void tpcds23aScript() throws IOException 
	{
		assertEquals(expected("/tpcds/in1", "Tpcds23a", "tp", "run.sh tpcds23a"),
				new Tpcds23aScript(settings(), 1, "Tpcds23a", 1, 1).nextScript());
	}
	
	@Test
	public void tpcds23bScript() throws IOException 
	{
		assertEquals(expected("/tpcds/in1", "Tpcds23b", "tp", "run.sh tpcds23b"),
				new Tpcds23bScript(settings(), 1, "Tpcds23b", 1, 1).nextScript());
	}
	
	@Test
	public void handsOutJobNumScriptsThenNull() throws IOException 
	{
		// With job count 3, scripts come with suffixes 2, 1 and 0, getCounter matching each, and
		// then null with the counter at 0.
		ScriptWriter writer = new SortScript(settings(), 1, "Sort", 3, 1);
		for(int suffix = 2; suffix >= 0; suffix--) 
		{
			String script = writer.nextScript();
			assertTrue(script.contains("OUTPUT_HDFS=/hdfs/Sort/Output1_" + suffix + "\""), script);
			assertEquals(suffix, writer.getCounter());
		}
		assertNull(writer.nextScript());
		assertEquals(0, writer.getCounter());
	}
	
	@Test
	public void withoutDataHdfsBaseThePathsUseDataHdfs() throws IOException 
	{
		// Without DATA_HDFS_BASE, KMeans input and output switch to ${DATA_HDFS}, while the Tpcds
		// input still comes from tpcds_input_hdfs1.
		String conf = settings(null, "1 4,8g 2,4g\n");
		String kMeans = new KMeansScript(conf, 1, "KMeans", 1, 1).nextScript();
		assertTrue(kMeans.contains("INPUT_HDFS=${DATA_HDFS}/KMeans/Input1\""), kMeans);
		assertTrue(kMeans.contains("OUTPUT_HDFS=${DATA_HDFS}/KMeans/Output1_0\""), kMeans);
		String tpcds = new Tpcds1Script(conf, 1, "Tpcds1", 1, 1).nextScript();
		assertTrue(tpcds.contains("INPUT_HDFS=/tpcds/in1\""), tpcds);
		assertTrue(tpcds.contains("OUTPUT_HDFS=${DATA_HDFS}/Tpcds1/Output1_0\""), tpcds);
	}
	
	@Test
	public void cpuMemTakesTheGroupsColumnOfTheFirstMatchingLine() throws IOException 
	{
		// The comment, empty and blank lines and the line starting with 2 are passed over; of the
		// two lines starting with 1, only the first is used, giving cores 2 and memory 4g rather
		// than 7 and 7g.
		String conf = settings("/hdfs", "# no cores,mem per group\n\n   \n2 9,9g 9,9g\n1 4,8g 2,4g\n1 7,7g 7,7g\n");
		String script = new PageRankScript(conf, 1, "PageRank", 1, 1).nextScript();
		assertTrue(script.contains("SPARK_EXECUTOR_MEMORY=4g\""), script);
		assertTrue(script.contains("SPARK_TOTAL_CORES=2\""), script);
	}
	
	@Test
	public void withoutACpuMemEntryEnvKeepsCoresAndMemory() throws IOException 
	{
		String conf = settings();
		// Key 3 matches no cpu_mem line, and the second writer is built after cpu_mem is deleted;
		// either way the script has no memory or cores edit and ends with the run command.
		String unmatched = new KMeansScript(conf, 1, "KMeans", 1, 3).nextScript();
		Files.delete(dir.resolve("cpu_mem"));
		String noFile = new KMeansScript(conf, 1, "KMeans", 1, 1).nextScript();
		for(String script : new String[] {unmatched, noFile}) 
		{
			assertFalse(script.contains("SPARK_EXECUTOR_MEMORY"), script);
			assertFalse(script.contains("SPARK_TOTAL_CORES"), script);
			assertTrue(script.endsWith("sh /sb/km/bin/run.sh"), script);
		}
	}
}
