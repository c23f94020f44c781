/*
 * Reports memory sizes in MB and CPU usage percentages for the device and the current process,
 * using Linux /proc files and ActivityManager. Total memory comes from the MemTotal line of
 * /proc/meminfo, free memory from ActivityManager's availMem, and process memory from the
 * process's PSS. getProcessMemoryRate combines process PSS with total memory. The CPU-rate methods
 * read cumulative tick counters twice, 360 ms apart, and divide the differences. All members are
 * static with no shared state, and both CPU-rate methods block the calling thread while they
 * sleep.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.test;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

class ProcUtil
{

	/**
	 * 获取系统总内存,单位是MB
	 * 
	 * @return 系统内存大小
	 */
	public static double getTotalMemory()
	{
		// Stays 0 when the file cannot be read, so the method then returns 0 MB.
		double totalMemorySize = 0;
		String dir = "/proc/meminfo";
		try
		{
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 8192);
			String memoryLine;
			String memTotal = "";

			while ((memoryLine = br.readLine()) != null)
			{
				if (memoryLine.contains("MemTotal"))// 查找MemTotal的字符串
				{
					// A line such as "MemTotal: 3891212 kB" becomes "3891212 kB" here, and the
					// parse below keeps only the first space-separated token.
					memTotal = memoryLine.split(":")[1].trim();
				}

			}
			br.close();
			totalMemorySize = Double.parseDouble(memTotal.split(" ")[0].trim());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The value is in kB, so dividing by 1024 gives MB; for example, 3891212 kB gives about
		// 3800.0 MB.
		return (totalMemorySize / 1024.00);// 换算为MB的数值
	}

	/**
	 * 获取系统剩余内存,单位是MB
	 * 
	 * @return 系统剩余内存大小
	 */
	public static double getFreeMemory(Context context)
	{
		if (context == null)
			return 0;
		ActivityManager actMg = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actMg.getMemoryInfo(memInfo);
		// availMem is in bytes, so dividing by 1024 twice gives MB.
		return (memInfo.availMem / 1024.0 / 1024);
	}

	/**
	 * 获取当前进程内存大小,单位MB
	 */
	public static double getProcessMemory(Context context)
	{
		if (context == null)
			return 0;

		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]
		{
			pid });
		if (memoryInfo != null && memoryInfo.length >= 1)
		{
			int dalvikPrivateDirty = memoryInfo[0].getTotalSharedDirty(); // 这行代码没用
			// getTotalPss reports kB, so dividing by 1024 gives MB.
			double dalvikPss = memoryInfo[0].getTotalPss() / 1024.00; // 换算为MB的数值
			return dalvikPss;
		}
		else
		{
			return 0;
		}

	}

	/**
	 * 获取当前进程内存大小占系统总内存的百分比
	 */
	public static int getProcessMemoryRate(Context context)
	{
		if (context == null)
			return 0;
		int rate = 0;
		// Total is truncated to whole MB; for example, 190 MB of process PSS over 3800 MB gives
		// (int) 5.0, which is 5 percent.
		int total = (int) getTotalMemory();
		if (total > 0)
		{
			double process = getProcessMemory(context);
			rate = (int) (process / (double) total * 100);
		}

		return rate;
	}

	/**
	 * 获取process占用CPU时间比率
	 */
	public static double getProcessCpuRate()
	{

		double currentAppCpuTime = getAppCpuTime();
		double currentTotalCpuTime = getTotalCpuTime();
		try
		{
			// The counters count up from boot, so only their change over this window matters; for
			// example, 9 app ticks out of 144 total ticks gives 6.25 percent.
			Thread.sleep(360);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		double newAppCpuTime = getAppCpuTime();
		double newTotalCpuTime = getTotalCpuTime();
		return (newAppCpuTime - currentAppCpuTime) / (newTotalCpuTime - currentTotalCpuTime) * 100.0;
	}

	/**
	 * 根据/proc/stat两次采样计算CPU占用率
	 */
	public static double getSystemCpuRate()
	{
		double cpuRate = 0;

		String[] cpuInfos = null;

		try
		{
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();// cpu 36759355 11400 13229122 199506685 2099460 201284 645784 69232 0 0
			// Splitting on " +" collapses runs of spaces, so index 1 is user, 2 nice, 3 system, 4
			// idle, 5 iowait, 6 irq and 7 softirq.
			cpuInfos = load.split(" +");

			double idleTime = Double.parseDouble(cpuInfos[4]);// idle
			double cpuTime = Double.parseDouble(cpuInfos[2]) + Double.parseDouble(cpuInfos[3]) + Double.parseDouble(cpuInfos[5]) + Double.parseDouble(cpuInfos[6]) + Double.parseDouble(cpuInfos[7])
					+ Double.parseDouble(cpuInfos[1]);
			try
			{
				Thread.sleep(360);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Rewinding the same handle and reading again gives a fresh snapshot of the counters.
			reader.seek(0);
			load = reader.readLine();
			reader.close();

			cpuInfos = load.split(" +");
			double newIdleTime = Double.parseDouble(cpuInfos[4]);
			double newCpuTime = Double.parseDouble(cpuInfos[2]) + Double.parseDouble(cpuInfos[3]) + Double.parseDouble(cpuInfos[5]) + Double.parseDouble(cpuInfos[6])
					+ Double.parseDouble(cpuInfos[7]) + Double.parseDouble(cpuInfos[1]);
			// The busy change is divided by the busy-plus-idle change; for example, busy +30 and
			// idle +90 gives 100*30/120, which is 25 percent.
			cpuRate = 100 * (newCpuTime - cpuTime) / (newCpuTime + newIdleTime - (cpuTime + idleTime));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return cpuRate;

	}

	/**
	 * 获取系统总CPU使用时间
	 */
	public static double getTotalCpuTime()
	{
		String[] cpuInfos = null;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		// If the read fails or the line has fewer than nine tokens, the method returns 0;
		// otherwise it sums tokens 2 through 8.
		if (cpuInfos == null || cpuInfos.length < 9)
		{
			return 0;
		}

		return Double.parseDouble(cpuInfos[2]) + Double.parseDouble(cpuInfos[3]) + Double.parseDouble(cpuInfos[4]) + Double.parseDouble(cpuInfos[6]) + Double.parseDouble(cpuInfos[5])
				+ Double.parseDouble(cpuInfos[7]) + Double.parseDouble(cpuInfos[8]);
	}

	/**
	 * 获取当前Process的CPU使用时间
	 */
	public static double getAppCpuTime()
	{
		String[] cpuInfos = null;
		try
		{
			int pid = android.os.Process.myPid();
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		if (cpuInfos == null || cpuInfos.length < 17)
		{
			return 0;
		}

		// In /proc/<pid>/stat, zero-based tokens 13 to 16 are utime, stime, cutime and cstime, in
		// clock ticks.
		return Double.parseDouble(cpuInfos[13]) + Double.parseDouble(cpuInfos[14]) + Double.parseDouble(cpuInfos[15]) + Double.parseDouble(cpuInfos[16]);
	}

}
