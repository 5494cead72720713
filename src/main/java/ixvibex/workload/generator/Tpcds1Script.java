/*
 * Builds scripts for the Tpcds1 workload. Its input comes directly from a per-group configuration
 * key instead of the base/App/Input pattern, while the output still follows base/App/Output plus
 * the group and job numbers. The final command passes the database name to run.sh. Each call uses
 * one job, and null means none remain.
 */
package ixvibex.workload.generator;

public class Tpcds1Script extends CommonScript
{
	protected String EXECUTABLE_DIR = "tpcds_executable_basedir";	
	protected String CONFIG_DIR = "tpcds_config_basedir";
	protected String INPUT_HDFS = "tpcds_input_hdfs";
	protected String db_name = "tpcds1";
	protected String APP = "Tpcds1";
	
	protected int test_no;
	
	public Tpcds1Script(String confFile, int gid, String scriptInfo, int jobNum, int cpu_mem_no) 
	{
		super(confFile, gid, scriptInfo, jobNum, cpu_mem_no);
		test_no = gid;
		
		EXECUTABLE_DIR = SPARK_BENCH_HOME + "/" + conf.get(EXECUTABLE_DIR);
		CONFIG_DIR = SPARK_BENCH_HOME + "/" + conf.get(CONFIG_DIR);
		// The key is the base key plus the group number, so gid 2 reads "tpcds_input_hdfs2". It is
		// read once, so every job of the group uses the same input.
		INPUT_HDFS = conf.get(INPUT_HDFS + test_no);
	}
	
	public String nextScript() 
	{
		if(counter > 0) 
		{
			counter--;
			String script = "";
			
			if(DATA_HDFS_BASE != null) 
			{
				// The input is the looked-up value in both branches; only the output path depends
				// on DATA_HDFS_BASE.
				script += "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=" + INPUT_HDFS + "\" " + CONFIG_DIR + "/env.sh\n";
				script += "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=" + DATA_HDFS_BASE + "/" + APP + "/Output" + test_no + "_" + counter + "\" " + CONFIG_DIR + "/env.sh\n";
			}
			else 
			{
				script += "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=" + INPUT_HDFS + "\" " + CONFIG_DIR + "/env.sh\n";
				script += "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=${DATA_HDFS}/" + APP + "/Output" + test_no + "_" + counter + "\" " + CONFIG_DIR  + "/env.sh\n";
			}
			if(!executorMem.equals("default")) 
				script += "sed -i \"/SPARK_EXECUTOR_MEMORY=/ c SPARK_EXECUTOR_MEMORY=" + executorMem + "\" " + CONFIG_DIR  + "/env.sh\n";
			if(cpuCores != 0) 
				script += "sed -i \"/SPARK_TOTAL_CORES=/ c SPARK_TOTAL_CORES=" + cpuCores + "\" " + CONFIG_DIR  + "/env.sh\n";	
			script += "sed -i 's/\r//g' " + CONFIG_DIR + "/env.sh\n";
			// The other Tpcds scripts read the same executable and config keys, so db_name and APP
			// are what set this workload apart.
			script += "sh " + EXECUTABLE_DIR + "/run.sh " + db_name;
			return script;
		}
		return null;
	}
}
