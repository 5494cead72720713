/*
 * Builds shell commands that point a WordCount benchmark's env.sh at input and output HDFS paths,
 * optionally set executor memory and core count, and then run the benchmark. Each call uses up one
 * unit of the inherited counter; once it reaches zero, calls return null.
 */
package ixvibex.workload.generator;

public class WordCountScript extends CommonScript {
	protected String EXECUTABLE_DIR = "wordcount_executable_basedir";
	protected String CONFIG_DIR = "wordcount_config_basedir";
	protected String APP = "WordCount";
	protected int test_no;

	public WordCountScript(String confFile, int gid, String scriptInfo, int jobNum, int cpu_mem_no) {
		super(confFile, gid, scriptInfo, jobNum, cpu_mem_no);
		this.test_no = gid;
		// The field first holds a config key, then is replaced by SPARK_BENCH_HOME joined with the
		// value stored under that key.
		EXECUTABLE_DIR = SPARK_BENCH_HOME + "/" + this.conf.get(EXECUTABLE_DIR);
		CONFIG_DIR = SPARK_BENCH_HOME + "/" + this.conf.get(CONFIG_DIR);
	}

	@Override
	public String nextScript() {
		if (counter > 0) {
			// Decrementing first makes the suffixes count down: counter 3 gives Output<test_no>_2,
			// then _1, then _0, so each run writes a distinct directory.
			counter--;
			String script = "";
			// input data
			if (DATA_HDFS_BASE != null) {
				script += "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=" + DATA_HDFS_BASE + "/" + APP + "/Input" + test_no + "\" "
						+ CONFIG_DIR + "/env.sh\n";
				script += "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=" + DATA_HDFS_BASE + "/" + APP + "/Output" + test_no
						+ "_" + counter + "\" " + CONFIG_DIR + "/env.sh\n";
			} else {
				// The literal ${DATA_HDFS} sits inside double quotes, so the shell running this
				// line expands it.
				script += "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=${DATA_HDFS}/" + APP + "/Input" + test_no + "\" "
						+ CONFIG_DIR + "/env.sh\n";
				script += "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=${DATA_HDFS}/" + APP + "/Output" + test_no + "_"
						+ counter + "\" " + CONFIG_DIR + "/env.sh\n";
			}

			// cpu, memory
			if (!executorMem.equals("default")) {
				script += "sed -i \"/SPARK_EXECUTOR_MEMORY=/ c SPARK_EXECUTOR_MEMORY=" + executorMem + "\" "
						+ CONFIG_DIR + "/env.sh\n";
			}
			if (cpuCores != 0) {
				script += "sed -i \"/SPARK_TOTAL_CORES=/ c SPARK_TOTAL_CORES=" + cpuCores + "\" " + CONFIG_DIR
						+ "/env.sh\n";
			}
			// convert file to linux file
			script += "sed -i 's/\r//g' " + CONFIG_DIR + "/env.sh\n";

			// executable script
			script += "sh " + EXECUTABLE_DIR + "/run_microbench.sh WordCount";
			return script;
		}

		// Null tells the caller that no scripts remain.
		return null;
	}

}
