/*
 * Holds a view's metadata: its name, a paging key length, and ordered maps from primary-key and
 * attribute column names to their types. Values arrive either through the public setters and add
 * methods, which reject nulls and invalid names, or through JAXB, which calls the Name and
 * PagingKeyLen setters and fills the raw PrimaryKey and Column lists. The raw lists are folded
 * into the maps lazily, on the first getPrimaryKeys or getAttributeColumns call, and then dropped
 * so the fold runs once.
 */
package com.aliyun.openservices.ots.model;

import com.aliyun.openservices.ots.internal.OTSUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ViewMeta {
	
	/**
	 * Package-private no-arg constructor for JAXB; it leaves viewName null until setViewName runs.
	 */
	ViewMeta() {}
	
	public ViewMeta(String viewName) {
		if (viewName == null) {
			throw new NullPointerException();
		}
		
		OTSUtil.ensureNameValid(viewName);
		this.viewName = viewName;
	}
	
	public String getViewName() {
		return viewName;
	}
	
	/**
	 * The annotation is on the setter, so JAXB goes through this check when it reads the Name
	 * element: null throws NullPointerException and a name OTSUtil rejects throws
	 * IllegalArgumentException.
	 */
	@XmlElement(name = "Name")
	public void setViewName(String viewName) {
		if (viewName == null) {
			throw new NullPointerException();
		}
		
		if (!OTSUtil.nameValid(viewName)) {
			throw new IllegalArgumentException();
		}
		
		this.viewName = viewName;
	}
	
	public int getPagingKeyLen() {
		return pagingKeyLen;
	}
	
	@XmlElement(name = "PagingKeyLen")
	public void setPagingKeyLen(int pagingKeyLen) {
		// Zero is accepted; only negative values throw, with a message looked up from the resource
		// bundle.
		if (pagingKeyLen < 0) {
			throw new ArithmeticException(OTSUtil.OTS_RESOURCE_MANAGER.getString("ValueLessThanZero"));
		}
		
		this.pagingKeyLen = pagingKeyLen;
	}
	
	public Map<String, PrimaryKeyType> getPrimaryKeys() {
		loadResultPrimaryKey();
		// The returned map is a read-only view, so it also shows later addPrimaryKey calls.
		return Collections.unmodifiableMap(primaryKeys);
	}
	
	public void addPrimaryKey(String name, PrimaryKeyType type) {
		if (name == null) {
			throw new NullPointerException();
		}

		if (type == null) {
			throw new NullPointerException();
		}

		if (!OTSUtil.nameValid(name)) {
			throw new IllegalArgumentException();
		}
		
		// A repeated name replaces the type but keeps its first insertion position in the
		// LinkedHashMap.
		primaryKeys.put(name, type);
	}
	
	private void loadResultPrimaryKey() {
		if (resultPrimaryKeys == null) {
			return;
		}
		
		for (PrimaryKey pk : resultPrimaryKeys) {
			// Entries merged here come after any added before the first getter call; a name
			// already present keeps its position but takes the parsed type.
			primaryKeys.put(pk.Name, PrimaryKeyType.fromString(pk.Type));
		}
		
		// Nulling the list makes later calls return early, so the merge runs at most once.
		resultPrimaryKeys = null;
	}
	
	@XmlElement(name = "PrimaryKey")
	private List<PrimaryKey> resultPrimaryKeys;
	private Map<String, PrimaryKeyType> primaryKeys = new LinkedHashMap<String, PrimaryKeyType>();
	
	public Map<String, ColumnType> getAttributeColumns() {
		loadResultColumns();
		
		return Collections.unmodifiableMap(attributeColumns);
	}
	
	public void addAttributeColumn(String name, ColumnType type) {
		if (name == null) {
			throw new NullPointerException();
		}

		if (type == null) {
			throw new NullPointerException();
		}

		if (!OTSUtil.nameValid(name)) {
			throw new IllegalArgumentException();
		}

		attributeColumns.put(name, type);
	}
	
	private void loadResultColumns() {
		if (resultAttributeColumns == null) {
			return;
		}
		
		for (AttributeColumn col : resultAttributeColumns) {
			// Same merge rule as for primary keys: put overwrites the type of a name that was
			// already added.
			attributeColumns.put(col.Name, ColumnType.fromString(col.Type));
		}
		
		resultAttributeColumns = null; // Release
	}
	
	@XmlElement(name = "Column")
	private List<AttributeColumn> resultAttributeColumns;
	private Map<String, ColumnType> attributeColumns = new LinkedHashMap<String, ColumnType>();

	private String viewName;
	private int pagingKeyLen;
}
