package com.galbevo.config;

import com.galbevo.logging.Logger;
import com.galbevo.logging.LoggerFactory;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Walks a directory tree and, for each file whose name matches a registered file-based config
 * group resource, forces the engine to load and cache that group's nodes along the directory path.
 */
public class ConfigEnginePrimer {
	private static final String CLASS_NAME = ConfigEnginePrimer.class.getSimpleName();
	private static Logger logger = LoggerFactory.getLogger(ConfigEnginePrimer.class);

	private static final int FILE_SEPARATOR_LEN = File.separator.length();
	private static final int MILLISECS_IN_SEC = 1000;

	public interface ConfigHierarchyBuilder {
		ConfigHierarchy buildConfigHierarchyFromDirs(List<String> paths, Locale clLocale);
	}

	/**
	 * The same paths list is returned for every group. The caller keeps changing that list during
	 * traversal, so the hierarchy reflects the directory currently being visited.
	 */
	private static class DfltConfigHierarchyBuilder implements ConfigHierarchyBuilder {
		public ConfigHierarchy buildConfigHierarchyFromDirs(final List<String> paths, final Locale clLocale) {
			return new ConfigHierarchy() {
				public List<String> getHierarchy(ConfigGroup clConfigGroup) {
					return paths;
				}

				public Locale getLocale() {
					return clLocale;
				}
			};
		}
	}

	private static class FileResourceToCfgGroupsMapEntry {
		private ConfigGroup mConfigGroup = null;
		private Locale mLocale = null;

		private FileResourceToCfgGroupsMapEntry(ConfigGroup clConfigGroup, Locale clLocale) {
			this.mConfigGroup = clConfigGroup;
			this.mLocale = clLocale;
		}

		public ConfigGroup getConfigGroup() {
			return mConfigGroup;
		}

		public Locale getLocale() {
			return mLocale;
		}
	}

	private Set<String> mSkipFileDirs = null;
	private boolean mSilentMode = false;
	private ConfigEngine mConfigEngine = null;
	private String mRootMarkName = "/";
	private int mCountPrimedFiles = 0;
	private ConfigHierarchyBuilder mConfigHierarchyBuilder = new DfltConfigHierarchyBuilder();

	public ConfigEnginePrimer(ConfigEngine clConfigEngine, String rootMarkName) {
		mConfigEngine = clConfigEngine;
		mRootMarkName = rootMarkName;

		mCountPrimedFiles = 0;
		mSkipFileDirs = new HashSet<String>();
		mSilentMode = false;
	}

	public void addDirectoryBranchToSkip(String strDirBranch) {
		if (strDirBranch != null) {
			mSkipFileDirs.add(strDirBranch);
		}
	}

	public void setSilentMode(boolean isSilentMode) {
		mSilentMode = isSilentMode;
	}

	public void setConfigHierarchyBuilder(ConfigHierarchyBuilder clCfgHierBuilder) {
		if (clCfgHierBuilder != null) {
			mConfigHierarchyBuilder = clCfgHierBuilder;
		}
	}

	private List<ConfigGroup> buildConfigGroupList() {
		List<ConfigGroup> retList = new ArrayList<ConfigGroup>();

		Iterator<ConfigGroup> cfgGroupIter = ConfigGroup.getConfigGroupRegistry().iterator();
		while (cfgGroupIter.hasNext()) {
			ConfigGroup clCfgGroup = cfgGroupIter.next();
			retList.add(clCfgGroup);
		}

		return retList;
	}

	/**
	 * "classpath:x" resolves x through the system class loader. Otherwise the mark is tried as a
	 * class resource, and the directory containing it becomes the root. Failing that, it is tried
	 * as a plain directory path. Returns null when nothing matches.
	 */
	private static File determineSearchRoot(String rootMark) {
		String rootMarkPath = null;
		File rootMarkFilePath = null;

		if (rootMark != null && rootMark.startsWith("classpath:")) {
			URL rootMarkUrl = ClassLoader.getSystemResource(rootMark.substring("classpath:".length()));
			if (rootMarkUrl == null) {
				logger.error("ConfigEnginePrimer: couldn't find the root mark='" + rootMark + "' on the class path");
				return null;
			}
			// Decoded, so a directory named with blanks or non-ASCII letters is found
			rootMarkPath = URI.create(rootMarkUrl.toString()).getSchemeSpecificPart();
			rootMarkFilePath = new File(rootMarkPath);
		} else {
			// Determine search root
			URL rootMarkUrl = ConfigEnginePrimer.class.getResource(rootMark);
			if (rootMarkUrl == null) {
				rootMarkFilePath = new File(rootMark);
				if (rootMarkFilePath.exists() && rootMarkFilePath.isDirectory()) {
					rootMarkPath = rootMark;
				} else {
					logger.error("ConfigEnginePrimer: couldn't find the root mark='" + rootMark + "' as URL");
					return null;
				}
			} else {
				rootMarkPath = URI.create(rootMarkUrl.toString()).getSchemeSpecificPart();
				rootMarkFilePath = new File(rootMarkPath);
				rootMarkFilePath = rootMarkFilePath.getParentFile();
			}
		}

		return rootMarkFilePath;
	}

	private Map<String, List<FileResourceToCfgGroupsMapEntry>> mapFileResourceToConfigGroups(Locale[] locales) {

		// Build the list of registered config groups
		List<ConfigGroup> cfgGroupList = buildConfigGroupList();

		// Create the map for quick determining resource-level 'relevance' of config
		// groups for a given source dir
		Map<String, List<FileResourceToCfgGroupsMapEntry>> retCfgGroupMap = new HashMap<String, List<FileResourceToCfgGroupsMapEntry>>();

		//
		// Perform mapping of config groups to resource file names in such a way that we could quickly
		// obtain config group list for resource/file currently being examined 
		//
		for (int idxCfgGroup = 0; idxCfgGroup < cfgGroupList.size(); idxCfgGroup++) {
			ConfigGroup clCfgGroup = cfgGroupList.get(idxCfgGroup);
			List<FileResourceToCfgGroupsMapEntry> cfgGroupListForRes = null;
			String strResName = null;

			// Obtain the resource descriptor for the config group
			ConfigResource clCfgRes = clCfgGroup.getResource();
			// A group built without a resource (e.g. an ObjectFactory) has no file to prime
			if (clCfgRes == null) {
				continue;
			}
			ConfigResourceType cfgResType = clCfgRes.getType();

			// Non-localized resources get a single null locale, so they are mapped exactly once.
			Locale [] arrLocales = new Locale [] { null };
			if(clCfgRes.isLocalized()) {
				arrLocales = locales;
			}
			
			for(int indx_loc = 0; indx_loc < arrLocales.length; ++indx_loc) {
				Locale clLocale = arrLocales[indx_loc];

				if(cfgResType == ConfigResourceType.FILE) {
					FileConfigResource clFileCfgRes = (FileConfigResource)clCfgGroup.getResource();
					strResName = clFileCfgRes.getResourceName(clLocale);
					// Several groups, or one group under several locales, may share a file name,
					// so each file name maps to a list.
					cfgGroupListForRes = retCfgGroupMap.get(strResName);
					if(cfgGroupListForRes == null) {
						cfgGroupListForRes = new ArrayList<FileResourceToCfgGroupsMapEntry>();
						retCfgGroupMap.put(strResName, cfgGroupListForRes);
					}
					cfgGroupListForRes.add(new FileResourceToCfgGroupsMapEntry(clCfgGroup, clLocale));
				}
			}
		} // for(int idxCfgGroup = 0; idxCfgGroup < cfgGroupList.size(); idxCfgGroup++)

		return retCfgGroupMap;
	}

	/**
	 * pathPartsList acts as a stack of directory paths relative to the root. The root contributes
	 * "" because its path length does not exceed idxSkipPrefix. Each call pushes one path and pops
	 * it on return, keeping the list balanced.
	 */
	private void traverseAllDirs(int idxSkipPrefix, File fsRootDirItem, Map<String, List<FileResourceToCfgGroupsMapEntry>> cfgGroupMap, List<String> pathPartsList) {

		File arrFiles[] = fsRootDirItem.listFiles();
		if (arrFiles == null) {
			return;
		}

		// Push current dir path, relative to the root, onto the stack
		String strDirName = "";
		String itemPath = fsRootDirItem.getAbsolutePath();
		if (itemPath.length() > idxSkipPrefix) {
			strDirName = itemPath.substring(idxSkipPrefix);
		}
		pathPartsList.add(strDirName);

		File arrDirs[] = new File[arrFiles.length];
		int countDirs = 0;
		for (int idxItem = 0; idxItem < arrFiles.length; idxItem++) {
			File fsItem = arrFiles[idxItem];
			if (fsItem.isFile()) {
				List<FileResourceToCfgGroupsMapEntry> cfgGroupListForRes = cfgGroupMap.get(fsItem.getName());
				if (cfgGroupListForRes != null) {
					int cfgListSize = cfgGroupListForRes.size();
					for (int indx = 0; indx < cfgListSize; indx++) {
						FileResourceToCfgGroupsMapEntry clResCfgGroupsMapEntry = cfgGroupListForRes.get(indx);
						ConfigGroup clCfgGroup = clResCfgGroupsMapEntry.getConfigGroup();

						Locale clLocale = clResCfgGroupsMapEntry.getLocale();
						// The hierarchy is built from the live pathPartsList at the moment of the
						// match, so the relative directory paths are the levels.
						ConfigHierarchy clCfgHier = mConfigHierarchyBuilder.buildConfigHierarchyFromDirs(pathPartsList, clLocale);
						if (clCfgHier != null) {
							// Looking up any property forces the config nodes along the hierarchy to be loaded and cached
							mConfigEngine.getValue(clCfgHier, clCfgGroup, "blah-blah", null);
							mCountPrimedFiles++;
						}
					}
				}
			}
			else if (fsItem.isDirectory()) {
				String strFileName = fsItem.getName();
				// Skipped names are matched against the bare directory name at any depth, not
				// against a full path.
				if (!mSkipFileDirs.contains(strFileName)) {
					arrDirs[countDirs++] = fsItem;
				}
			}
		}

		// Subdirectories are visited after all files of this directory, so the current level is
		// primed before its children.
		for (int idxDir = 0; idxDir < countDirs; idxDir++) {
			traverseAllDirs(idxSkipPrefix, arrDirs[idxDir], cfgGroupMap, pathPartsList);
		}

		// Drop current dir name from the stack
		if (!pathPartsList.isEmpty()) {
			pathPartsList.remove(pathPartsList.size() - 1);
		}

		return;
	}

	public void prime(Locale[] locales) {
		long startTs = System.currentTimeMillis();

		if (!mSilentMode) {
			System.out.println("ConfigEnginePrimer is priming properties...");
		}

		mCountPrimedFiles = 0;
		File tmpRootDir = determineSearchRoot(mRootMarkName);
		if (tmpRootDir != null) {
			//
			// Build a map resourceName-to-config group which will hint the algorithm
			// on which configs to look for in the path of the source root rootDir
			//
			Map<String, List<FileResourceToCfgGroupsMapEntry>> cfgGroupMap = mapFileResourceToConfigGroups(locales);

			//
			// Iterate through all files and directories starting from fsRootDir.
			//
			String dirPath = tmpRootDir.getAbsolutePath();
			// Adding the separator length means only paths longer than the root plus one separator
			// take a directory path. For example, a root "/cfg" gives 5.
			int skipPrefixLen = dirPath.length() + FILE_SEPARATOR_LEN;

			// Relative directory paths along the path currently being traversed
			ArrayList<String> pathPartsList = new ArrayList<String>();
			if (!mSilentMode) {
				System.out.println("ConfigEnginePrimer is looking in " + dirPath);
			}
			traverseAllDirs(skipPrefixLen, tmpRootDir, cfgGroupMap, pathPartsList);
		}

		if (!mSilentMode) {
			long finishTs = System.currentTimeMillis();
			// Elapsed milliseconds become seconds; for example, 2500 ms gives 2.5.
			float secondTime = (finishTs - startTs) / (float) MILLISECS_IN_SEC;
			System.out.println("ConfigEnginePrimer primed " + mCountPrimedFiles + " files in " + secondTime + " seconds.");
		}
	}
}
