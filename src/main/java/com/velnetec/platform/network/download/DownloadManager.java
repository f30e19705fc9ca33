/*
 * Wraps a content provider of download rows behind a singleton. Request turns a download's fields
 * into ContentValues for an insert, Query turns id and status filters into a selection with
 * positional arguments, and CursorTranslator wraps query results so raw status codes are read back
 * as flag values and failure reasons. The static init methods store the environment, HTTP factory,
 * executor and database name in DownloadConfig fields. Pause, resume, restart and remove all reuse
 * one id-selection builder. Receivers are grouped into one ReceiverManager per set of
 * intent-filter actions, and a group is dropped once it is empty.
 */
package com.velnetec.platform.network.download;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.velnetec.platform.network.download.internal.DownloadConfig;
import com.velnetec.platform.network.download.internal.DownloadContract;
import com.velnetec.platform.network.download.internal.DownloadProvider;
import com.velnetec.platform.network.download.internal.IoUtils;
import com.velnetec.platform.network.download.internal.ReceiverManager;
import com.velnetec.platform.network.HttpCall;
import com.velnetec.platform.network.HttpClient;
import com.velnetec.platform.network.WebUrl;
import com.velnetec.platform.network.zhttp.base.HttpManager;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
	static {
		Covode.recordClassIndex(193938);
	}

	/**
	 * 映射规则：把数据库字段映射为对外的字段名，状态和原因的取值由{@link DownloadManager.CursorTranslator}转换
	 */
	public static final String[] UNDERLYING_COLUMNS = new String[]{
			"_id",
			"_data AS download_manager_local_filename",
			"title AS download_manager_title",
			"description AS download_manager_description",
			"url AS download_manager_uri",
			"status AS download_manager_status",
			"enc_key AS download_manager_enc_key",
			"md5 AS download_manager_file_md5",
			"total AS download_manager_total_size",
			"lastmod AS download_manager_last_modified_timestamp",
			"cur AS download_manager_bytes_so_far",
			"mimetype AS download_manager_media_type",
			"'placeholder' AS download_manager_reason"
	};

	/**
	 * Created lazily by get under the class lock.
	 */
	static DownloadManager instance;

	/**
	 * The first caller's context fixes the resolver and the application context, and later calls
	 * ignore their context.
	 */
	public static synchronized DownloadManager get(Context context) {
		if (null == instance) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	private Map<IntentFilterMatcher, ReceiverManager> receivers = new HashMap<>();
	private Context context;
	private final ContentResolver resolver;

	private DownloadManager(Context context) {
		resolver = context.getContentResolver();
		// Keeps the application context when there is one, so the singleton does not hold a
		// shorter-lived context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static void initEnv(IDownloadEnv env) {
		DownloadConfig.env = env;
	}

	public static void initHttpFactory(HttpCall.Factory factory) {
		DownloadConfig.httpFactory = factory;
	}

	public static void initExecutors(Executor executors) {
		DownloadConfig.executor = executors;
	}

	/**
	 * Connect, read and write timeouts are each 60000 ms, that is 60 seconds.
	 */
	public static HttpClient getDefaultFactory() {
		HttpClient.Builder builder = new HttpClient().newBuilder();
		builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
				.readTimeout(60000L, TimeUnit.MILLISECONDS)
				.writeTimeout(60000L, TimeUnit.MILLISECONDS);
		return builder.build();
	}

	/**
	 * Same timeouts as getDefaultFactory, but every request goes through an HTTP proxy on the
	 * loopback address at HttpManager.proxyPort, read at the time of this call.
	 */
	public static HttpClient getDefaultSslFactory() {
		HttpClient.Builder builder = new HttpClient().newBuilder();
		builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", HttpManager.proxyPort)));
		builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
				.readTimeout(60000L, TimeUnit.MILLISECONDS)
				.writeTimeout(60000L, TimeUnit.MILLISECONDS);
		return builder.build();
	}

	public static void initDatabaseName(String name) {
		DownloadConfig.databaseName = name;
	}

	/**
	 * Writes control 2, where pauseDownload writes 1 and resumeDownload writes 0, and returns the
	 * number of rows the provider reports as updated; unlike remove, an empty id array is not
	 * checked here.
	 */
	public int autoPauseDownload(long... ids) {
		ContentValues values = new ContentValues();
		values.put("control", Integer.valueOf(2));
		return resolver.update(getBaseUri(), values, buildIdSelection(ids), toStringArray(ids));
	}

	/**
	 * The new id is the last path segment of the returned uri, so a uri ending in /42 gives 42; a
	 * null uri gives -1.
	 */
	public long enqueue(Request request) {
		ContentValues values = request.toContentValues();
		Uri downloadUri = resolver.insert(DownloadContract.Downloads.getContentUri(context), values);
		if (downloadUri == null) {
			return -1L;
		}
		return Long.parseLong(downloadUri.getLastPathSegment());
	}

	// 添加前先交给大集合检测
	public static boolean addToList(ArrayList arrayList, Object obj) {
		BigCollectionDetectHook.detect(arrayList, null);
		return arrayList.add(obj);
	}

	/**
	 * Builds one insert per request and applies them as one batch, so result i belongs to request
	 * i. Any exception, including an id that fails to parse, maps every request to -1. Request
	 * does not override equals, so the same object listed twice keeps only its last id.
	 */
	public Map<Request, Long> enqueue(List<Request> requests) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(requests.size());

		for (Request r : requests) {
			ContentValues values = r.toContentValues();
			addToList(operations, ContentProviderOperation.newInsert(DownloadContract.Downloads.getContentUri(context)).withValues(values).build());
		}

		try {
			Map<Request, Long> enqueued = new HashMap<Request, Long>(requests.size());
			ContentProviderResult[] res = applyBatchResolver(resolver, DownloadProvider.getAuthority(context), operations);
			for (int i = 0; i < res.length; i++) {
				enqueued.put(requests.get(i), Long.parseLong(res[i].uri.getLastPathSegment()));
			}
			return enqueued;
		} catch (Exception e) {
			Log.e("DownloadManager", "enqueue", e);
			Map<Request, Long> failed = new HashMap<Request, Long>(requests.size());
			for (Request request : requests) {
				failed.put(request, -1L);
			}
			return failed;
		}
	}

	/**
	 * Writes the row and then its headers straight into the given database, bypassing the
	 * resolver; it returns true only when both steps succeed, and an id of -1 means the row insert
	 * failed.
	 */
	public boolean enqueue(Request request, SQLiteDatabase db) {
		ContentValues values = request.toContentValues();
		long id = DownloadProvider.insertDownload(db, values);
		if (id != -1L) {
			if (DownloadProvider.insertHeaders(db, id, values)) {
				return true;
			} else {
				Log.e("DownloadManager", "enqueue download header fail: " + values);
				return false;
			}
		} else {
			Log.e("DownloadManager", "enqueue download fail: " + values);
			return false;
		}
	}

	public Uri getBaseUri() {
		return DownloadContract.Downloads.getContentUri(context);
	}

	/**
	 * Same selection and return value as autoPauseDownload, with control 1.
	 */
	public int pauseDownload(long... ids) {
		ContentValues values = new ContentValues();
		values.put("control", Integer.valueOf(1));
		return resolver.update(getBaseUri(), values, buildIdSelection(ids), toStringArray(ids));
	}

	/**
	 * Returns null when the provider returns null; otherwise the caller owns the returned cursor
	 * and must close it.
	 */
	public Cursor query(Query query) {
		Cursor underlyingCursor = query.runQuery(resolver, UNDERLYING_COLUMNS, getBaseUri());
		if (underlyingCursor == null) {
			return null;
		}
		return new DownloadManager.CursorTranslator(underlyingCursor, getBaseUri());
	}

	/**
	 * Returns the translated flag (1, 2, 4, 8, 16 or 32), because the cursor's getInt maps the raw
	 * status; 1024 means a non-positive id or no matching row.
	 */
	public int queryStatus(long id) {
		if (id <= 0L) {
			return 1024;
		}
		Query query = new Query();
		query.setFilterById(id);
		Cursor cursor = query(query);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("download_manager_status"));
			}
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return 1024;
	}

	/**
	 * Registers before checking, so a broadcast arriving between the two steps still reaches the
	 * receiver. It keeps the registration only for translated status 4 or 2, that is raw status 1,
	 * 194 or 0; otherwise it unregisters and returns false.
	 */
	public boolean registerIfRunning(BroadcastReceiver receiver, IntentFilter filter, long id) {
		registerReceiver(receiver, filter);

		int status = queryStatus(id);
		if (status == 4 || status == 2) {
			return true;
		}
		unregisterReceiver(receiver);
		return false;
	}

	/**
	 * Filters with the same action set share one manager. The lookup and insert run under the
	 * lock, but register runs outside it.
	 */
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		ReceiverManager manager;
		synchronized (this) {
			manager = receivers.get(new IntentFilterMatcher(filter));
			if (manager == null) {
				manager = new ReceiverManager(context, filter);
				receivers.put(new IntentFilterMatcher(filter), manager);
			}
		}
		manager.register(receiver);
	}

	public int remove(long... ids) {
		return removeByIds(ids);
	}

	/**
	 * No selection, so every row is deleted.
	 */
	public int removeAll() {
		return resolver.delete(getBaseUri(), null, null);
	}

	/**
	 * Only for translated status 8 (raw 200) is progress also cleared: cur 0, total -1 and a null
	 * _data. Every restart sets control 0 and raw status -1, which reads back as flag 1.
	 */
	public int restartDownload(long id) {
		ContentValues contents = new ContentValues();
		int status = queryStatus(id);
		if (status == 8) {
			contents.put("cur", 0);
			contents.put("total", -1);
			contents.putNull("_data");
		}
		contents.put("control", 0);
		contents.put("status", -1);
		return resolver.update(getBaseUri(), contents,
				buildIdSelection(new long[]{id}), toStringArray(new long[]{id}));
	}

	/**
	 * Writes control 0 for this single id.
	 */
	public int resumeDownload(long id) {
		ContentValues values = new ContentValues();
		values.put("control", Integer.valueOf(0));
		return resolver.update(getBaseUri(), values, buildIdSelection(new long[]{id}), toStringArray(new long[]{id}));
	}

	/**
	 * Unregisters from a snapshot of the managers taken under the lock, so manager calls run
	 * without holding it. It then takes the lock again and drops every manager left empty,
	 * including one added in between.
	 */
	public void unregisterReceiver(BroadcastReceiver receiver) {
		Map<IntentFilterMatcher, ReceiverManager> orig;
		synchronized (this) {
			orig = new HashMap<>(receivers);
		}
		for (ReceiverManager manager : orig.values()) {
			manager.unregister(receiver);
		}
		synchronized (this) {
			for (Iterator<ReceiverManager> iterator = receivers.values().iterator(); iterator.hasNext(); ) {
				ReceiverManager manager = iterator.next();
				if (manager.isEmpty()) {
					iterator.remove();
				}
			}
		}
	}


	/**
	 * For example, {3, 7} gives {"3", "7"}, which match the placeholders from buildIdSelection one
	 * to one.
	 */
	static String[] toStringArray(long[] longArray) {
		String[] stringArray = new String[longArray.length];
		for (int i = 0; i < longArray.length; ++i) {
			stringArray[i] = Long.toString(longArray[i]);
		}
		return stringArray;
	}

	/**
	 * Emits one "_id = ? " per id, joined by "OR ". For example, two ids give "(_id = ? OR _id = ?
	 * )" and an empty array gives "()".
	 */
	static String buildIdSelection(long[] ids) {
		StringBuilder where = new StringBuilder();
		where.append("(");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				where.append("OR ");
			}
			where.append("_id");
			where.append(" = ? ");
		}
		where.append(")");
		return where.toString();
	}

	/**
	 * Null or empty ids throw IllegalArgumentException before any delete is attempted.
	 */
	private int removeByIds(long... ids) {
		if (ids == null || ids.length == 0) {
			throw new IllegalArgumentException("input param 'ids' can't be null");
		}
		return resolver.delete(getBaseUri(), buildIdSelection(ids), toStringArray(ids));
	}

	// 先交给Helios判断是否拦截，未拦截才真正调用applyBatch
	private static ContentProviderResult[] applyBatchResolver(ContentResolver resolver, String authority, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException, RemoteException {
		HookResult result = new HookBuilder()
				.beforeInvoke(240015, "android/content/ContentResolver", "applyBatch", resolver,
						new Object[]{
								authority,
								operations
						},
						"android.content.ContentProviderResult[]",
						new HookParams(false, "(Ljava/lang/String;Ljava/util/ArrayList;)[Landroid/content/ContentProviderResult;", "-6135158236374819557"));
		// An intercepted call returns the hook's value as the batch result, and the provider is
		// not called.
		if (result.isIntercepted()){
			return (ContentProviderResult[]) result.getReturnValue();
		}
		return resolver.applyBatch(authority, operations);
	}

	/**
	 * Map key under which two filters are equal when they hold the same actions; categories, data
	 * types and other filter parts are ignored.
	 */
	public static class IntentFilterMatcher {
		static {
			Covode.recordClassIndex(193940);
		}

		private final IntentFilter filter;
		/**
		 * Zero means not yet computed, so a filter with no actions hashes to 0 on every call. The
		 * cache is never reset, so a filter's actions must not change after it is first hashed.
		 */
		int hashCache;

		public IntentFilterMatcher(IntentFilter filter) {
			this.filter = filter;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof IntentFilterMatcher)) {
				return false;
			}
			IntentFilter other = ((IntentFilterMatcher) o).filter;
			if (filter.countActions() != other.countActions()) {
				return false;
			}
			for (Iterator<String> iter = filter.actionsIterator(); iter.hasNext(); ) {
				if (!other.hasAction(iter.next())) {
					return false;
				}
			}
			return true;
		}

		@Override
		public int hashCode() {
			if (hashCache != 0) {
				return hashCache;
			}
			int actionsSize = filter.countActions();
			if (actionsSize == 0) {
				return 0;
			}
			hashCache += actionsSize;
			// Starts from the action count, then each action gives hash = hash * 14 +
			// action.hashCode(). For the single action "a" (hash 97): 1, then 1 + 13 + 97 = 111.
			for (Iterator<String> iter = filter.actionsIterator(); iter.hasNext(); ) {
				String action = iter.next();
				hashCache = hashCache + (hashCache * 13 + action.hashCode());
			}
			return hashCache;
		}
	}

	/**
	 * Filters by id and by status combine with AND. By default rows are sorted by lastmod in
	 * descending order.
	 */
	public static class Query {
		static {
			Covode.recordClassIndex(193941);
		}

		private long[] filterIds = null;
		/**
		 * Bit flags, where bits 1, 2, 4, 8 and 16 each add their group of raw status codes in
		 * runQuery.
		 */
		private Integer filterStatus = null;
		private String orderColumn = "lastmod";
		/**
		 * 1 means ascending and 2 means descending.
		 */
		private int orderDirection = 2;

		private String statusClause(String op, int value) {
			// The number is quoted, so ("=", 200) gives status='200'.
			return "status" + op + "'" + value + "'";
		}

		public Query setFilterById(long... ids) {
			filterIds = ids;
			return this;
		}

		public Query setFilterByStatus(int flags) {
			filterStatus = flags;
			return this;
		}

		/**
		 * Only the two public column names are accepted, mapping to lastmod and total; any other
		 * column, or a direction other than 1 or 2, throws.
		 */
		public Query orderBy(String column, int direction) {
			if (direction != 1 && direction != 2) {
				throw new IllegalArgumentException("Invalid direction: " + direction);
			}
			if (column.equals("download_manager_last_modified_timestamp")) {
				orderColumn = "lastmod";
			} else if (column.equals("download_manager_total_size")) {
				orderColumn = "total";
			} else {
				throw new IllegalArgumentException("Cannot order by " + column);
			}
			orderDirection = direction;
			return this;
		}

		/**
		 * With neither filter set, the selection is an empty string. Status bits are checked in
		 * the order 2, 4, 1, 8, 16; for example, flags 8|16 give "status='200' OR (status>='400'
		 * AND status<'600')".
		 */
		Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
			List<String> selectionParts = new ArrayList<String>();
			String[] selectionArgs = null;

			if (filterIds != null) {
				selectionParts.add(buildIdSelection(filterIds));
				selectionArgs = toStringArray(filterIds);
			}

			if (filterStatus != null) {
				List<String> parts = new ArrayList<String>();
				if ((filterStatus & 2) != 0) {
					parts.add(statusClause("=", 0));
				}
				if ((filterStatus & 4) != 0) {
					parts.add(statusClause("=", 194));
					parts.add(statusClause("=", 1));
				}
				if ((filterStatus & 1) != 0) {
					parts.add(statusClause("=", -1));
					parts.add(statusClause("=", 193));
					parts.add(statusClause("=", 4));
				}
				if ((filterStatus & 8) != 0) {
					parts.add(statusClause("=", 200));
				}
				if ((filterStatus & 0x10) != 0) {
					parts.add("(" + statusClause(">=", 400)
							+ " AND " + statusClause("<", 600) + ")");
				}
				selectionParts.add(joinClauses(" OR ", parts));
			}

			String selection = joinClauses(" AND ", selectionParts);
			// Any direction other than 1 sorts in descending order.
			String orderDirectionString = (orderDirection == 1 ? "ASC" : "DESC");
			String orderBy = orderColumn + " " + orderDirectionString;

			return queryResolver(resolver, baseUri, projection, selection, selectionArgs, orderBy);
		}

		/**
		 * For example, ["a", "b"] with " OR " gives "a OR b"; an empty input gives "".
		 */
		private String joinClauses(String separator, Iterable<String> clauses) {
			StringBuilder fullClause = new StringBuilder();
			boolean first = true;
			for (String clause : clauses) {
				if (!first) {
					fullClause.append(separator);
				}
				fullClause.append(clause);
				first = false;
			}
			return fullClause.toString();
		}

		// 先交给Helios判断是否拦截，未拦截才真正调用query
		private static Cursor queryResolver(ContentResolver resolver, Uri queryUri, String[] column, String selection, String[] selectionArgs, String sortOrder) {
			HookResult result = new HookBuilder()
					.beforeInvoke(240004, "android/content/ContentResolver", "query", resolver,
							new Object[]{
									queryUri,
									column,
									selection,
									selectionArgs,
									sortOrder
							},
							"android.database.Cursor",
							new HookParams(false, "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", "-6135158236374819557"));
			// An intercepted call returns the hook's cursor, and the provider is not queried.
			if (result.isIntercepted()){
				return (Cursor) result.getReturnValue();
			}
			return resolver.query(queryUri, column, selection, selectionArgs, sortOrder);
		}
	}

	/**
	 * Collects a download's fields for toContentValues, which writes them under the provider's
	 * column names.
	 */
	public static class Request {
		static {
			Covode.recordClassIndex(193942);
		}

		private String uniqueKey, hint, encKey;
		private CharSequence description;
		private CharSequence title;

		private WebUrl url;
		private CharSequence mimeType;
		/**
		 * Insertion order becomes the index N in the http_header_N keys.
		 */
		private List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
		private int visibility = 2;

		public Request(String uri) {
			url = WebUrl.parse(uri);
		}

		/**
		 * For example, headers (A, 1) and (B, 2) give http_header_0 "A: 1" and http_header_1 "B:
		 * 2".
		 */
		private void addHeaders(ContentValues values) {
			int i = 0;
			for (Pair<String, String> header : headers) {
				String headerString = header.first + ": " + header.second;
				values.put("http_header_" + i, headerString);
				i++;
			}
		}

		/**
		 * Stored headers join the name and value with ": ", so a name containing ':' is rejected;
		 * a null value is stored as an empty string.
		 */
		public Request addRequestHeader(String header, String value) {
			Objects.requireNonNull(header, "header cannot be null");
			if (header.contains(":")) {
				throw new IllegalArgumentException("header may not contain ':'");
			}
			if (value == null) {
				value = "";
			}
			headers.add(Pair.create(header, value));
			return this;
		}

		public Request setDescription(CharSequence description) {
			this.description = description;
			return this;
		}

		public Request setEncKey(String encKey) {
			this.encKey = encKey;
			return this;
		}

		public Request setHint(String hint) {
			this.hint = hint;
			return this;
		}

		public Request setMimeType(CharSequence mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public Request setNotificationVisibility(int visibility) {
			this.visibility = visibility;
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Request setUniqueKey(String uniqueKey) {
			this.uniqueKey = uniqueKey;
			return this;
		}

		/**
		 * Stores toString of the value, so CharSequence fields are saved as plain strings; a null
		 * value leaves the key absent.
		 */
		private void putIfNotNull(ContentValues values, String key, Object value) {
			if (value != null) {
				values.put(key, value.toString());
			}
		}

		/**
		 * url, dest and visibility are always written, and dest is written even when hint is null;
		 * the other fields are written only when set.
		 */
		ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			values.put("url", url.toString());
			values.put("dest", hint);

			if (!headers.isEmpty()) {
				addHeaders(values);
			}
			putIfNotNull(values, "title", title);
			putIfNotNull(values, "description", description);
			putIfNotNull(values, "entity", uniqueKey);
			putIfNotNull(values, "enc_key", encKey);
			putIfNotNull(values, "mimetype", mimeType);
			values.put("visibility", visibility);
			return values;
		}
	}

	/**
	 * Only getLong and getInt are overridden, so getString and the other getters return the stored
	 * values unchanged.
	 */
	public static class CursorTranslator extends CursorWrapper {
		static {
			Covode.recordClassIndex(193939);
		}

		public CursorTranslator(Cursor cursor, Uri baseUri) {
			super(cursor);
		}

		// 把数据库中的状态值转换为对外的状态值
		public static int translateStatus(int status) {
			switch (status) {
				case -1:
				case 193:
					return 1;
				case 0:
					return 2;
				case 1:
				case 194:
					return 4;
				case 4:
					return 32;
				case 200:
					return 8;
				// Any other code must count as failed by DownloadContract; otherwise an
				// AssertionError is thrown, so reading a row with an unmapped status throws.
				default:
					if (DownloadContract.Downloads.isStatusFailed(status)) {
						return 16;
					} else {
						throw new AssertionError("status not fail:" + status);
					}
			}
		}

		@Override
		public long getLong(int columnIndex) {
			// Both special columns read the raw status through super.getInt, which bypasses the
			// translating getInt of this class.
			if (getColumnName(columnIndex).equals("download_manager_reason")) {
				return getReason(super.getInt(getColumnIndex("download_manager_status")));
			} else if (getColumnName(columnIndex).equals("download_manager_status")) {
				return translateStatus(super.getInt(getColumnIndex("download_manager_status")));
			} else {
				return super.getLong(columnIndex);
			}
		}

		@Override
		public int getInt(int columnIndex) {
			// Routes int reads through getLong, so they get the same translation.
			return (int) getLong(columnIndex);
		}

		private long getReason(int status) {
			// A status that does not translate to failed gives reason 0.
			if (translateStatus(status) == 16) {
				return mapErrorReason(status);
			}
			return 0L;
		}

		private long mapErrorReason(int status) {
			// Codes 400–487 and 500–599 pass through unchanged, so 404 stays 404. Each listed code
			// maps to a value from 1001 to 1008, and any other code gives 1000, so 488 gives 1000.
			if ((status >= 400 && status < 488) || (status >= 500 && status < 600)) {
				return status;
			}
			switch (status) {
				case 198:
					return 1006L;
				case 199:
					return 1007L;
				case 489:
					return 1008L;
				case 497:
					return 1005L;
				case 492:
					return 1001L;
				case 493:
				case 494:
					return 1002L;
				case 495:
					return 1004L;
				default:
					return 1000L;
			}
		}
	}
}
