/*
 * Runs per-cell operations on gridded forecast data in parallel by splitting the grid into
 * contiguous chunks, either by latitude row or, for the rain-redistribution step, by flat grid
 * index. Each public method either delegates to the matching single-threaded NetDataUtils or
 * NetGridAlgorithm routine when threadNum is 1, or builds one Runnable per chunk, submits them all
 * to a fresh cached thread pool and blocks until the pool terminates. Chunk tasks share the source
 * grids for reading and write only their own rows or indices of the shared destination. Result
 * grids take their header and null value from an element of the input list, chosen per method.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Diamond11;
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.data.micaps.NetGridSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

//将格点按行(纬度)或格点序号分段，并使用多线程进行处理; 线程数为1时直接调用单线程实现
public class NetDataThreadsUtils {
	/**
	 * Worker count for every method; the default of 1 sends each call to the single-threaded
	 * implementation. It must be at least 1: a value of 0 makes the chunk-size division throw
	 * ArithmeticException.
	 */
	private int threadNum = 1;

	/**
	 * Not validated here; the value takes effect on the next call of any method.
	 */
	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	/**
	 * 利用总降水量修正各个时次降水量
	 * 
	 * @param sourceSumRain
	 *            总降水量
	 * @param rainList
	 *            各时次降水量列表
	 * @throws Exception
	 */
	public void modifyRainBySumRain(Diamond4 sourceSumRain,
			List<Diamond4> rainList) throws Exception {
		// An empty list returns before the total grid is read or a pool is created.
		if (rainList.size() == 0) {
			return;
		}
		if (threadNum == 1) {
			NetDataUtils.modifyRainBySumRain(sourceSumRain, rainList);
			return;
		}
		ExecutorService exec = Executors.newCachedThreadPool();
		// Chunks are ranges of flat grid indices, not rows, and the last chunk absorbs the
		// remainder: with 1000 cells and 3 threads num is 333, giving [0,333), [333,666) and
		// [666,1000).
		int num = sourceSumRain.getGridNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = sourceSumRain.getGridNum();
			}
			ModifyRainBySumRainThread task = new ModifyRainBySumRainThread();
			task.init(start, end, sourceSumRain, rainList);
			exec.submit(task);
		}
		exec.shutdown();
		// shutdown accepts no new tasks, and awaitTermination then blocks until every chunk has
		// finished.
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
	}

	/**
	 * Handles one half-open range [sgrid, egrid) of flat grid indices, updating every time step in
	 * rainList at those indices.
	 */
	class ModifyRainBySumRainThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond4 sourceSumRain;
		private List<Diamond4> rainList;

		public void init(int start, int end, Diamond4 sourceSumRain,
				List<Diamond4> rainList) {
			this.sgrid = start;
			this.egrid = end;
			this.sourceSumRain = sourceSumRain;
			this.rainList = rainList;
		}

		public void run() {
			for (int z = sgrid; z < egrid; z++) {
				// Reads the first data dimension of the total grid as a flat array indexed by the
				// cell number z.
				float curValue = sourceSumRain.getGridData(0)[z];
				// A null total makes every time step null at this cell, via setNullValToGrid on
				// dimension 0.
				if (MathTools.zero(curValue - sourceSumRain.getNullVal())) {
					for (int i = 0; i < rainList.size(); i++) {
						rainList.get(i).setNullValToGrid(z, 0);
					}
				} else if (curValue < 0.0001) {
					for (int i = 0; i < rainList.size(); i++) {
						rainList.get(i).getGridData(0)[z] = 0;
					}
				} else {
					// A failure while distributing one cell is printed and skipped, so the
					// remaining cells of the chunk are still processed.
					try {
						NetDataUtils.distributionRain(curValue, rainList, z);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 由srcSet的srcDiam振幅, 插值到descSet中的descDiam振幅<br>
	 * descSet振幅数不足时会先补足
	 * 
	 * @param srcSet
	 * @param srcDiam
	 * @param descSet
	 * @param descDiam
	 * @throws Exception
	 */
	public void ModifySpaceDensity(NetGridSet srcSet, int srcDiam,
			NetGridSet descSet, int descDiam) throws Exception {
		// Appends data dimensions until index descDiam exists; with two dimensions and descDiam 3,
		// two are added. This runs before either branch, so the single-threaded path also gets the
		// padded set.
		while (descSet.getDataDimNum() <= descDiam) {
			descSet.AddGridData();
		}

		if (threadNum == 1) {
			NetGridAlgorithm.ModifySpaceDensity(srcSet, srcDiam, descSet,
					descDiam);
			return;
		}

		ExecutorService exec = Executors.newCachedThreadPool();
		// Chunks are latitude rows of the destination set; each task fills all longitudes of its
		// rows.
		int num = descSet.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = descSet.getLatNum();
			}
			ModifySpaceDensityThread task = new ModifySpaceDensityThread();
			task.init(start, end, srcSet, srcDiam, descSet, descDiam);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

	}

	/**
	 * Fills rows [sgrid, egrid) of dimension descDiam in descSet by interpolating srcSet at each
	 * destination longitude and latitude.
	 */
	class ModifySpaceDensityThread implements Runnable {
		private int sgrid;
		private int egrid;
		private NetGridSet srcSet;
		private NetGridSet descSet;
		private int srcDiam;
		private int descDiam;

		public void init(int start, int end, NetGridSet srcSet, int srcDiam,
				NetGridSet descSet, int descDiam) {
			this.sgrid = start;
			this.egrid = end;
			this.srcSet = srcSet;
			this.srcDiam = srcDiam;
			this.descSet = descSet;
			this.descDiam = descDiam;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++)
				for (int x = 0; x < descSet.getLonNum(); x++) {
					// GetDxy returning null means no source values are available for that point,
					// and the cell gets descSet's null value instead of an interpolated one.
					float[] tmp = NetGridAlgorithm.GetDxy(srcSet,
							descSet.getLon(x), descSet.getLat(y), srcDiam);
					if (tmp == null) {
						descSet.setGridValue(x, y, descSet.getNullVal(),
								descDiam);
					} else {
						descSet.setGridValue(x, y,
								MathTools.bilinearInterpolation(tmp), descDiam);
					}
				}
		}
	}

	/**
	 * 利用降水量修正其他要素
	 * 
	 * @param srcRain
	 *            总降水量或1小时降水量
	 * @param destElement
	 *            要修正的其他要素
	 * @param minVal
	 *            降水量阈值
	 * @param minNet
	 *            最小格点文件格式
	 * @throws Exception
	 */
	public void modifyElementByRain(Diamond4 srcRain, Diamond4 destElement,
			float minVal, Diamond4 minNet) throws Exception {
		if (threadNum == 1) {
			NetDataUtils.modifyElementByRain(srcRain, destElement, minVal,
					minNet);
			return;
		}

		ExecutorService exec = Executors.newCachedThreadPool();
		// Rows are counted on destElement; srcRain and minNet are read at the same x and y, so all
		// three must share its grid size.
		int num = destElement.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = destElement.getLatNum();
			}
			modifyElementByRainThread task = new modifyElementByRainThread();
			task.init(start, end, srcRain, destElement, minVal, minNet);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
	}

	/**
	 * Applies the per-cell NetDataUtils.modifyElementByRain overload to every longitude of rows
	 * [sgrid, egrid).
	 */
	class modifyElementByRainThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond4 srcRain;
		private Diamond4 destElement;
		private Diamond4 minNet;
		private float minVal;

		public void init(int start, int end, Diamond4 srcRain,
				Diamond4 destElement, float minVal, Diamond4 minNet) {
			this.sgrid = start;
			this.egrid = end;
			this.srcRain = srcRain;
			this.destElement = destElement;
			this.minNet = minNet;
			this.minVal = minVal;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < destElement.getLonNum(); x++) {
					NetDataUtils.modifyElementByRain(srcRain, destElement, x,
							y, minVal, minNet);
				}
			}
		}
	}

	/**
	 * 降水网格累加
	 * 
	 * @param srcList
	 *            要累加的降水网格列表
	 * @return 返回累加后的雨量
	 * @throws Exception
	 */
	public Diamond4 sumNet(List<Diamond4> srcList) throws Exception {
		if (threadNum == 1) {
			return NetDataUtils.sumNet(srcList);
		}

		// The result copies the header and null value of the last grid in the list and gets one
		// data dimension. srcList must be non-empty: get(size() - 1) throws
		// IndexOutOfBoundsException on an empty list.
		Diamond4 dest = new Diamond4();
		dest.assignHead(srcList.get(srcList.size() - 1));
		dest.setNullVal(srcList.get(srcList.size() - 1).getNullVal());
		dest.AddGridData();

		ExecutorService exec = Executors.newCachedThreadPool();
		// Example of the row split: with 181 rows and 4 threads num is 45, giving [0,45), [45,90),
		// [90,135) and [135,181).
		int num = dest.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = dest.getLatNum();
			}
			sumNetThread task = new sumNetThread();
			task.init(start, end, srcList, dest);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

		return dest;
	}

	class sumNetThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond4 dest;
		private List<Diamond4> srcList;

		public void init(int start, int end, List<Diamond4> srcList,
				Diamond4 dest) {
			this.sgrid = start;
			this.egrid = end;
			this.dest = dest;
			this.srcList = srcList;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < dest.getLonNum(); x++) {
					// Starting each cell at the null value lets the first non-null source be
					// copied rather than added to the null marker.
					dest.setGridValue(x, y, dest.getNullVal());
					for (int i = 0; i < srcList.size(); i++) {
						if (MathTools.zero(srcList.get(i).getGridValue(x, y)
								- srcList.get(i).getNullVal())) {
							continue;
						}
						// Null sources are skipped and the rest are summed; inputs 2, null, 1.5
						// give 2 and then 3.5. If every source is null the cell keeps the null
						// value.
						if (!MathTools.zero(dest.getGridValue(x, y)
								- dest.getNullVal())) {
							dest.setGridValue(
									x,
									y,
									srcList.get(i).getGridValue(x, y)
											+ dest.getGridValue(x, y));
						} else {
							dest.setGridValue(x, y, srcList.get(i)
									.getGridValue(x, y));
						}
					}
				}
			}
		}
	}

	/**
	 * 网格最大值
	 * 
	 * @param srcList
	 * @return
	 * @throws Exception
	 */
	public Diamond4 maxNet(List<Diamond4> srcList) throws Exception {
		if (threadNum == 1) {
			return NetDataUtils.maxNet(srcList);
		}

		// As in sumNet, the result takes its header and null value from the last list element and
		// needs a non-empty list.
		Diamond4 dest = new Diamond4();
		dest.assignHead(srcList.get(srcList.size() - 1));
		dest.setNullVal(srcList.get(srcList.size() - 1).getNullVal());
		dest.AddGridData();

		ExecutorService exec = Executors.newCachedThreadPool();
		int num = dest.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = dest.getLatNum();
			}
			maxNetThread task = new maxNetThread();
			task.init(start, end, srcList, dest);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

		return dest;
	}

	class maxNetThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond4 dest;
		private List<Diamond4> srcList;

		public void init(int start, int end, List<Diamond4> srcList,
				Diamond4 dest) {
			this.sgrid = start;
			this.egrid = end;
			this.dest = dest;
			this.srcList = srcList;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < dest.getLonNum(); x++) {
					// Seeding with the first grid's value, then looping from index 0 again, means
					// a null first value is replaced by the first non-null source.
					dest.setGridValue(x, y, srcList.get(0).getGridValue(x, y));
					for (int i = 0; i < srcList.size(); i++) {
						if (MathTools.zero(srcList.get(i).getGridValue(x, y)
								- srcList.get(i).getNullVal())) {
							continue;
						}
						// Takes a non-null value when the current one is null or smaller; inputs
						// 3, null, 7, 5 give 3, then 7, and the cell ends at 7.
						if (MathTools.zero(dest.getGridValue(x, y)
								- dest.getNullVal())
								|| dest.getGridValue(x, y) < srcList.get(i)
										.getGridValue(x, y)) {
							dest.setGridValue(x, y, srcList.get(i)
									.getGridValue(x, y));
						}
					}
				}
			}
		}
	}

	/**
	 * 格点最小值, 功能和maxNet一样
	 * 
	 * @param srcList
	 * @return
	 * @throws Exception
	 */
	public Diamond4 minNet(List<Diamond4> srcList) throws Exception {
		if (threadNum == 1) {
			return NetDataUtils.minNet(srcList);
		}

		Diamond4 dest = new Diamond4();
		dest.assignHead(srcList.get(srcList.size() - 1));
		dest.setNullVal(srcList.get(srcList.size() - 1).getNullVal());
		dest.AddGridData();

		ExecutorService exec = Executors.newCachedThreadPool();
		int num = dest.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = dest.getLatNum();
			}
			minNetThread task = new minNetThread();
			task.init(start, end, srcList, dest);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

		return dest;
	}

	class minNetThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond4 dest;
		private List<Diamond4> srcList;

		public void init(int start, int end, List<Diamond4> srcList,
				Diamond4 dest) {
			this.sgrid = start;
			this.egrid = end;
			this.dest = dest;
			this.srcList = srcList;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < dest.getLonNum(); x++) {
					// Same seeding as maxNet, with the comparison reversed: inputs 3, null, 7, 1
					// end at 1.
					dest.setGridValue(x, y, srcList.get(0).getGridValue(x, y));
					for (int i = 0; i < srcList.size(); i++) {
						if (MathTools.zero(srcList.get(i).getGridValue(x, y)
								- srcList.get(i).getNullVal())) {
							continue;
						}
						if (MathTools.zero(dest.getGridValue(x, y)
								- dest.getNullVal())
								|| dest.getGridValue(x, y) > srcList.get(i)
										.getGridValue(x, y)) {
							dest.setGridValue(x, y, srcList.get(i)
									.getGridValue(x, y));
						}
					}
				}
			}
		}
	}

	/**
	 * 风速最大值与其风向
	 * 
	 * @param srcList
	 * @return
	 * @throws Exception
	 */
	public Diamond11 maxSpeedAndDir(List<Diamond11> srcList) throws Exception {
		if (threadNum == 1) {
			return NetDataUtils.maxSpeedAndDir(srcList);
		}
		// Unlike the scalar methods, the wind result takes its header and null value from the
		// first list element.
		Diamond11 dest = new Diamond11();
		dest.assignHead(srcList.get(0));
		dest.setNullVal(srcList.get(0).getNullVal());
		// Ensures at least two data dimensions exist before the tasks call setUV at each cell.
		while (dest.getDataDimNum() < 2)
			dest.AddGridData();

		ExecutorService exec = Executors.newCachedThreadPool();
		int num = dest.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = dest.getLatNum();
			}
			maxSpeedAndDirThread task = new maxSpeedAndDirThread();
			task.init(start, end, srcList, dest);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
		// Dimensions beyond the second are removed after all tasks finish, so the returned grid
		// has exactly two.
		while (dest.getDataDimNum() > 2)
			dest.RemoveGridData(dest.getDataDimNum() - 1);

		return dest;
	}

	class maxSpeedAndDirThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond11 dest;
		private List<Diamond11> srcList;

		public void init(int start, int end, List<Diamond11> srcList,
				Diamond11 dest) {
			this.sgrid = start;
			this.egrid = end;
			this.dest = dest;
			this.srcList = srcList;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < dest.getLonNum(); x++) {
					// Both lists get one entry per source, in list order, so index i of speedList
					// and dirList always refers to the same source.
					ArrayList<Float> speedList = new ArrayList<Float>();
					ArrayList<Float> dirList = new ArrayList<Float>();
					for (int i = 0; i < srcList.size(); i++) {
						Diamond11 Source = srcList.get(i);
						// A source is treated as missing when either dimension 0 or dimension 1
						// equals the first source's null value; both lists then receive that null
						// value, keeping them aligned.
						if (MathTools.zero(Source.getGridValue(x, y, 0)
								- srcList.get(0).getNullVal())
								|| MathTools.zero(Source.getGridValue(x, y, 1)
										- srcList.get(0).getNullVal())) {
							dirList.add(srcList.get(0).getNullVal());
							speedList.add(srcList.get(0).getNullVal());
							continue;
						}
						// The returned pair is stored as direction at index 0 and speed at index
						// 1.
						float[] dirSpeed = MathTools.uVToDir(
								Source.getGridValue(x, y, 0),
								Source.getGridValue(x, y, 1));
						dirList.add(dirSpeed[0]);
						speedList.add(dirSpeed[1]);
					}
					// The reduction over the per-source speed and direction lists is done by
					// NetDataUtils, and its two returned values are written to the cell's
					// coordinate index with setUV.
					float[] uvList = NetDataUtils.maxSpeedAndDir(speedList,
							dirList, srcList.get(0).getNullVal());
					dest.setUV(dest.getCoordIndex(x, y), uvList[0], uvList[1],
							false);
				}
			}
		}
	}

	/**
	 * 风速最大值与其最多风向
	 * 
	 * @param srcList
	 * @return
	 * @throws Exception
	 */
	public Diamond11 maxSpeedAndMostDir(List<Diamond11> srcList)
			throws Exception {
		if (threadNum == 1) {
			return NetDataUtils.maxSpeedAndMostDir(srcList);
		}
		Diamond11 dest = new Diamond11();
		dest.assignHead(srcList.get(0));
		dest.setNullVal(srcList.get(0).getNullVal());
		while (dest.getDataDimNum() < 2)
			dest.AddGridData();

		ExecutorService exec = Executors.newCachedThreadPool();
		int num = dest.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = dest.getLatNum();
			}
			maxSpeedAndMostDirThread task = new maxSpeedAndMostDirThread();
			task.init(start, end, srcList, dest);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
		while (dest.getDataDimNum() > 2)
			dest.RemoveGridData(dest.getDataDimNum() - 1);

		return dest;
	}

	/**
	 * Builds the same per-cell speed and direction lists as maxSpeedAndDirThread; only the
	 * NetDataUtils reduction called on them differs.
	 */
	class maxSpeedAndMostDirThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond11 dest;
		private List<Diamond11> srcList;

		public void init(int start, int end, List<Diamond11> srcList,
				Diamond11 dest) {
			this.sgrid = start;
			this.egrid = end;
			this.dest = dest;
			this.srcList = srcList;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < dest.getLonNum(); x++) {
					ArrayList<Float> speedList = new ArrayList<Float>();
					ArrayList<Float> dirList = new ArrayList<Float>();
					for (int i = 0; i < srcList.size(); i++) {
						Diamond11 Source = srcList.get(i);
						if (MathTools.zero(Source.getGridValue(x, y, 0)
								- srcList.get(0).getNullVal())
								|| MathTools.zero(Source.getGridValue(x, y, 1)
										- srcList.get(0).getNullVal())) {
							dirList.add(srcList.get(0).getNullVal());
							speedList.add(srcList.get(0).getNullVal());
							continue;
						}
						float[] dirSpeed = MathTools.uVToDir(
								Source.getGridValue(x, y, 0),
								Source.getGridValue(x, y, 1));
						dirList.add(dirSpeed[0]);
						speedList.add(dirSpeed[1]);
					}
					// The per-source lists are reduced by NetDataUtils.maxSpeedAndMostDir, and the
					// two values it returns go to setUV as in maxSpeedAndDirThread.
					float[] uvList = NetDataUtils.maxSpeedAndMostDir(speedList,
							dirList, srcList.get(0).getNullVal());
					dest.setUV(dest.getCoordIndex(x, y), uvList[0], uvList[1],
							false);
				}
			}
		}
	}

	/**
	 * 由降水等网格生成天气现象网格
	 * 
	 * @param RainDiam4s
	 * @param TCCDiam4s
	 * @param PPHDiam4s
	 * @param Interval
	 *            时间间隔
	 * @return 降水列表为空时返回null
	 * @throws Exception
	 */
	public Diamond4 makeWeather(List<Diamond4> RainDiam4s,
			List<Diamond4> TCCDiam4s, List<Diamond4> PPHDiam4s, int Interval)
			throws Exception {
		if (threadNum == 1) {
			return NetDataUtils.makeWeather(RainDiam4s, TCCDiam4s, PPHDiam4s,
					Interval);
		}

		// This null-or-empty check applies only to the multi-threaded branch; with one thread the
		// lists go straight to NetDataUtils.makeWeather.
		if (RainDiam4s == null || RainDiam4s.size() == 0) {
			return null;
		}

		Diamond4 dest = new Diamond4();
		// The weather grid takes its header and null value from the last rain grid and has one
		// data dimension.
		dest.assignHead(RainDiam4s.get(RainDiam4s.size() - 1));
		dest.setNullVal(RainDiam4s.get(RainDiam4s.size() - 1).getNullVal());
		dest.AddGridData();

		ExecutorService exec = Executors.newCachedThreadPool();
		int num = dest.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = dest.getLatNum();
			}
			makeWeatherThread task = new makeWeatherThread();
			task.init(start, end, RainDiam4s, TCCDiam4s, PPHDiam4s,
					Interval, dest);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

		return dest;
	}

	/**
	 * Holds all three input lists and the interval for every cell of its rows; only the
	 * destination grid is written.
	 */
	class makeWeatherThread implements Runnable {
		private int sgrid;
		private int egrid;
		private int Interval;
		private Diamond4 dest;
		private List<Diamond4> RainDiam4s;
		private List<Diamond4> TCCDiam4s;
		private List<Diamond4> PPHDiam4s;

		public void init(int start, int end, List<Diamond4> RainDiam4s,
				List<Diamond4> TCCDiam4s, List<Diamond4> PPHDiam4s,
				int Interval, Diamond4 dest) {
			this.sgrid = start;
			this.egrid = end;
			this.dest = dest;
			this.RainDiam4s = RainDiam4s;
			this.TCCDiam4s = TCCDiam4s;
			this.PPHDiam4s = PPHDiam4s;
			this.Interval = Interval;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < dest.getLonNum(); x++) {
					// Each cell's code comes from WeatherUtils.RainAndDisasters2Code, given all
					// three lists, the interval, the cell position and the destination null value,
					// and is written to dimension 0.
					dest.setGridValue(x, y, WeatherUtils
							.RainAndDisasters2Code(RainDiam4s, TCCDiam4s,
									PPHDiam4s, Interval, x, y,
									dest.getNullVal()), 0);
				}
			}
		}
	}

	/***
	 * 根据最大最小温度网格修正每一个时效的温度, 注意, 传递过来的MaxNet和MinNet为这些时效的最大值和最小值
	 * 
	 * @param srcMaxNet
	 *            这些时效的最大温度
	 * @param srcMinNet
	 *            这些时效的最小温度
	 * @param temList
	 *            时效网格
	 * @throws Exception
	 */
	public void adjustTemByMaxMin(Diamond4 srcMaxNet, Diamond4 srcMinNet,
			List<Diamond4> temList) throws Exception {
		if (threadNum == 1) {
			NetDataUtils.adjustTemByMaxMin(srcMaxNet, srcMinNet, temList);
			return;
		}

		ExecutorService exec = Executors.newCachedThreadPool();
		// Rows are counted on srcMaxNet; srcMinNet and every grid in temList are read at the same
		// x and y, so they must share its size.
		int num = srcMaxNet.getLatNum() / threadNum;
		for (int i = 0; i < threadNum; i++) {
			int start = i * num;
			int end = (i + 1) * num;
			if (i + 1 == threadNum) {
				end = srcMaxNet.getLatNum();
			}
			adjustTemByMaxMinThread task = new adjustTemByMaxMinThread();
			task.init(start, end, srcMaxNet, srcMinNet, temList);
			exec.submit(task);
		}
		exec.shutdown();
		exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
	}

	class adjustTemByMaxMinThread implements Runnable {
		private int sgrid;
		private int egrid;
		private Diamond4 srcMaxNet;
		private Diamond4 srcMinNet;
		private List<Diamond4> temList;

		public void init(int start, int end, Diamond4 srcMaxNet,
				Diamond4 srcMinNet, List<Diamond4> temList) {
			this.sgrid = start;
			this.egrid = end;
			this.srcMaxNet = srcMaxNet;
			this.srcMinNet = srcMinNet;
			this.temList = temList;
		}

		public void run() {
			for (int y = sgrid; y < egrid; y++) {
				for (int x = 0; x < srcMaxNet.getLonNum(); x++) {
					// Cells where either the max or the min grid is null keep their time-step
					// values unchanged.
					if (MathTools.zero(srcMaxNet.getGridValue(x, y)
							- srcMaxNet.getNullVal())
							|| MathTools.zero(srcMinNet.getGridValue(x, y)
									- srcMinNet.getNullVal())) {
						continue;
					}

					// Both extremes are taken from the time steps that are not null at the cell.
					float maxTem = -Float.MAX_VALUE;
					float minTem = Float.MAX_VALUE;
					for (Diamond4 diamond4 : temList) {
						if (!diamond4.isNull(diamond4.getGridValue(x, y))) {
							if (diamond4.getGridValue(x, y) > maxTem)
								maxTem = diamond4.getGridValue(x, y);
							if (diamond4.getGridValue(x, y) < minTem)
								minTem = diamond4.getGridValue(x, y);
						}
					}
					// 将各时效温度线性拉伸到[srcMin, srcMax]区间
					if (!MathTools.zero(maxTem - minTem)) {
						for (Diamond4 diamond4 : temList) {
							if (diamond4.isNull(diamond4.getGridValue(x, y)))
								continue;
							// Maps minTem to srcMin and maxTem to srcMax linearly. With steps 10,
							// 12, 14, srcMin 6 and srcMax 14 the scale is 8 / 4 = 2, giving 6, 10
							// and 14.
							diamond4.setGridValue(
									x,
									y,
									((srcMaxNet.getGridValue(x, y) - srcMinNet
											.getGridValue(x, y)) / (maxTem - minTem))
											* (diamond4.getGridValue(x, y) - minTem)
											+ srcMinNet.getGridValue(x, y));
						}
					}

				}
			}
		}
	}
}
