/*
 * Maps the ImGroupDbEntity model onto a 20-column Realm table. The nested column-info class
 * resolves each column index by name once, and every accessor on a managed instance reads or
 * writes its row through those indices after checking that the owning Realm is still valid. Static
 * helpers build the schema, validate an existing table against it, and move data in and out: JSON
 * import from objects and streams, copyOrUpdate, copy and update for object graphs, bulk insert
 * and insertOrUpdate over native table pointers, and depth-bounded detached copies. Identity-keyed
 * caches passed between these helpers make an object reached twice resolve to one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.businese.msg.db.GroupAvatar;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one ImGroupDbEntity row. Each realmGet$ and realmSet$ override turns a field
 * access into a read or write on the row held in proxyState, so the values of a managed instance
 * live in the Realm file rather than in this Java object.
 */
public class ImGroupDbEntityRealmProxy extends ImGroupDbEntity
        implements RealmObjectProxy, ImGroupDbEntityRealmProxyInterface {

    /**
     * Holds the column index of each persisted field for one table. Indices are looked up by
     * column name, so they stay correct whatever physical order the columns have in the file;
     * every accessor and bulk writer in this class goes through these numbers.
     */
    static final class ImGroupDbEntityColumnInfo extends ColumnInfo {
        /**
         * Column of the primary key; validateTable rejects a table whose primary key column
         * differs from this index.
         */
        long idIndex;
        /**
         * Index of a LIST column, so it addresses a link list of target row indices rather than a
         * scalar cell.
         */
        long avatarListIndex;
        long nameIndex;
        long ownerIndex;
        long amountIndex;
        long businessTypeIndex;
        long businessIdIndex;
        long isSaveIndex;
        long isRejectMsgIndex;
        long groupQrCodeIndex;
        /**
         * Second LIST column; it holds row indices in the linked user table.
         */
        long membersIndex;
        /**
         * Single OBJECT link column: the cell holds one target row index or a null link.
         */
        long ownerUserIndex;
        long isOpenGroupIndex;
        long singleAvatarIndex;
        long groupInfoIndex;
        long insertTimeIndex;
        long shareH5UrlIndex;
        long joinStatusIndex;
        long groupTipsIndex;
        long teamNameIndex;

        /**
         * Resolves all twenty columns by name and expected type from the given table. The 20
         * passed to super is the column count and has to stay equal to the number of
         * addColumnDetails calls below, or lookups by name would not line up.
         */
        ImGroupDbEntityColumnInfo(SharedRealm realm, Table table) {
            super(20);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            // avatarList and members are registered as LIST and ownerUser as OBJECT, so the same
            // type tags are used later when validateTable compares link targets.
            this.avatarListIndex = addColumnDetails(table, "avatarList", RealmFieldType.LIST);
            this.nameIndex = addColumnDetails(table, "name", RealmFieldType.STRING);
            this.ownerIndex = addColumnDetails(table, "owner", RealmFieldType.INTEGER);
            this.amountIndex = addColumnDetails(table, "amount", RealmFieldType.INTEGER);
            this.businessTypeIndex = addColumnDetails(table, "businessType", RealmFieldType.INTEGER);
            this.businessIdIndex = addColumnDetails(table, "businessId", RealmFieldType.INTEGER);
            this.isSaveIndex = addColumnDetails(table, "isSave", RealmFieldType.BOOLEAN);
            this.isRejectMsgIndex = addColumnDetails(table, "isRejectMsg", RealmFieldType.BOOLEAN);
            this.groupQrCodeIndex = addColumnDetails(table, "groupQrCode", RealmFieldType.STRING);
            this.membersIndex = addColumnDetails(table, "members", RealmFieldType.LIST);
            this.ownerUserIndex = addColumnDetails(table, "ownerUser", RealmFieldType.OBJECT);
            this.isOpenGroupIndex = addColumnDetails(table, "isOpenGroup", RealmFieldType.BOOLEAN);
            this.singleAvatarIndex = addColumnDetails(table, "singleAvatar", RealmFieldType.STRING);
            this.groupInfoIndex = addColumnDetails(table, "groupInfo", RealmFieldType.STRING);
            this.insertTimeIndex = addColumnDetails(table, "insertTime", RealmFieldType.INTEGER);
            this.shareH5UrlIndex = addColumnDetails(table, "shareH5Url", RealmFieldType.STRING);
            this.joinStatusIndex = addColumnDetails(table, "joinStatus", RealmFieldType.INTEGER);
            this.groupTipsIndex = addColumnDetails(table, "groupTips", RealmFieldType.STRING);
            this.teamNameIndex = addColumnDetails(table, "teamName", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by copy(boolean): the base class receives the mutability flag, and
         * copy(src, this) then duplicates every index so the new instance answers lookups exactly
         * like the source.
         */
        ImGroupDbEntityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ImGroupDbEntityColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ImGroupDbEntityColumnInfo src = (ImGroupDbEntityColumnInfo) rawSrc;
            final ImGroupDbEntityColumnInfo dst = (ImGroupDbEntityColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.avatarListIndex = src.avatarListIndex;
            dst.nameIndex = src.nameIndex;
            dst.ownerIndex = src.ownerIndex;
            dst.amountIndex = src.amountIndex;
            dst.businessTypeIndex = src.businessTypeIndex;
            dst.businessIdIndex = src.businessIdIndex;
            dst.isSaveIndex = src.isSaveIndex;
            dst.isRejectMsgIndex = src.isRejectMsgIndex;
            dst.groupQrCodeIndex = src.groupQrCodeIndex;
            dst.membersIndex = src.membersIndex;
            dst.ownerUserIndex = src.ownerUserIndex;
            dst.isOpenGroupIndex = src.isOpenGroupIndex;
            dst.singleAvatarIndex = src.singleAvatarIndex;
            dst.groupInfoIndex = src.groupInfoIndex;
            dst.insertTimeIndex = src.insertTimeIndex;
            dst.shareH5UrlIndex = src.shareH5UrlIndex;
            dst.joinStatusIndex = src.joinStatusIndex;
            dst.groupTipsIndex = src.groupTipsIndex;
            dst.teamNameIndex = src.teamNameIndex;
        }
    }

    /**
     * Persisted field names in the same order as the schema, returned by getFieldNames. The static
     * block wraps the list as unmodifiable, so callers share one instance and cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("avatarList");
        fieldNames.add("name");
        fieldNames.add("owner");
        fieldNames.add("amount");
        fieldNames.add("businessType");
        fieldNames.add("businessId");
        fieldNames.add("isSave");
        fieldNames.add("isRejectMsg");
        fieldNames.add("groupQrCode");
        fieldNames.add("members");
        fieldNames.add("ownerUser");
        fieldNames.add("isOpenGroup");
        fieldNames.add("singleAvatar");
        fieldNames.add("groupInfo");
        fieldNames.add("insertTime");
        fieldNames.add("shareH5Url");
        fieldNames.add("joinStatus");
        fieldNames.add("groupTips");
        fieldNames.add("teamName");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Filled by realm$injectObjectContext from the object context rather than by the constructor;
     * every accessor uses it to turn a field into a column index.
     */
    private ImGroupDbEntityColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It then carries the Realm, the backing Row,
     * whether default values are accepted and which fields are excluded, all captured at creation
     * time.
     */
    private ProxyState<ImGroupDbEntity> proxyState;
    /**
     * Lazily built wrapper around the avatarList link list, reused on later reads so every call to
     * realmGet$avatarList on this proxy returns the same RealmList.
     */
    private RealmList<GroupAvatar> avatarListRealmList;
    /**
     * Lazily built wrapper around the members link list, cached in the same way as
     * avatarListRealmList.
     */
    private RealmList<ImUserDbEntity> membersRealmList;

    /**
     * proxyState must already be non-null when this body runs, otherwise this line throws
     * NullPointerException; the callers in this file set the object context immediately before
     * constructing. Marking construction finished switches every setter from its default-value
     * branch to its normal checked write branch.
     */
    ImGroupDbEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Idempotent: once proxyState exists a second call keeps the state captured the first time
        // instead of reading a context that may since have been cleared or reused for another
        // object.
        if (proxyState != null) {
            return;
        }
        // The context is filled by the caller just before the proxy is built (see
        // createOrUpdateUsingJsonObject and copyOrUpdate) and cleared in their finally blocks, so
        // it can only be read during construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with this class's column info; any other ColumnInfo
        // subtype would throw ClassCastException here.
        columnInfo = (ImGroupDbEntityColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<ImGroupDbEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        // checkIfValid runs before every read, so a Realm instance that is no longer usable fails
        // with an exception before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The primary key is stored as a 64-bit integer, so no narrowing happens for id.
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(long value) {
        // While under construction the row already carries the key it was created with, so the
        // model's initial assignment to id is dropped without error.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction every call throws, even when the value equals the stored key, because
        // the setter never compares values; a different id requires creating a new object.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public RealmList<GroupAvatar> realmGet$avatarList() {
        // The validity check runs before the cache is consulted, so a cached list is never handed
        // out from a Realm that is no longer valid.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (avatarListRealmList != null) {
            return avatarListRealmList;
        } else {
            // The wrapper is built over the row's live link view, so elements added through the
            // returned list are stored in the row immediately.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.avatarListIndex);
            avatarListRealmList = new RealmList<GroupAvatar>(GroupAvatar.class, linkView, proxyState.getRealm$realm());
            return avatarListRealmList;
        }
    }

    /**
     * Replaces the entire avatarList link list of this row with the given elements; null leaves it
     * empty.
     */
    public void realmSet$avatarList(RealmList<GroupAvatar> value) {
        // Under construction the argument comes from the model's own initial value: it is ignored
        // unless defaults are accepted, and ignored when a caller such as the JSON import listed
        // the field as excluded because it will set the list itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("avatarList")) {
                return;
            }
            // An unmanaged list cannot be linked directly, so it is rebuilt: null and managed
            // items are kept as they are, and unmanaged ones are first copied into this Realm.
            // Example: [managedA, newB] becomes [managedA, copyToRealm(newB)].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<GroupAvatar> original = value;
                value = new RealmList<GroupAvatar>();
                for (GroupAvatar item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here both paths share one write routine, and the links are cleared first, so the
        // stored list is replaced wholesale rather than merged with the new elements.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.avatarListIndex);
        links.clear();
        // A null argument leaves the list empty after the clear above; it neither removes the
        // column nor throws.
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Each element is checked just before it is linked, so when an element fails the
            // elements already added stay linked in the list.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Links may only point at rows of this same Realm instance; instances are compared,
            // not file paths.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link view stores target row indices, so only the element's row position is
            // added, not the object itself.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the cell holds null, which validateTable allows because this column
        // must be nullable.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Strings are nullable here: null clears the cell with setNull instead of storing an empty
     * string.
     */
    public void realmSet$name(String value) {
        // During construction the value is written through the table with a trailing true flag,
        // which records it as a default value, and the method returns without the validity check
        // of the normal path.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path once construction has finished: the Realm is validated, then the write goes
        // through the Row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$owner() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.ownerIndex);
    }

    /**
     * Primitive fields have no null branch; the value is stored in the integer column as is.
     */
    public void realmSet$owner(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Same default-value write as for strings, addressed by column and row index through
            // the table.
            row.getTable().setLong(columnInfo.ownerIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.ownerIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$amount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.amountIndex);
    }

    /**
     * The int argument widens to long without loss, so every value written here reads back
     * unchanged through realmGet$amount.
     */
    public void realmSet$amount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.amountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.amountIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$businessType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.businessTypeIndex);
    }

    /**
     * Default write during construction, checked write through the Row afterwards, as for the
     * other integer fields.
     */
    public void realmSet$businessType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.businessTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.businessTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$businessId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.businessIdIndex);
    }

    /**
     * The long argument is stored unchanged in the integer column.
     */
    public void realmSet$businessId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.businessIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.businessIdIndex, value);
    }

    public boolean realmGet$isSave() {
        // Booleans have their own column type, read with getBoolean.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSaveIndex);
    }

    /**
     * Two-branch pattern as for the integer fields: a default-flagged table write while under
     * construction, a validated Row write after.
     */
    public void realmSet$isSave(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSaveIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSaveIndex, value);
    }

    public boolean realmGet$isRejectMsg() {
        // Read from its own boolean column; the column is non-nullable, as validateTable enforces.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isRejectMsgIndex);
    }

    /**
     * Same construction and post-construction branches as realmSet$isSave, on the isRejectMsg
     * column.
     */
    public void realmSet$isRejectMsg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isRejectMsgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isRejectMsgIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$groupQrCode() {
        // Returns null when the cell is null, since validateTable requires this column to be
        // nullable.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupQrCodeIndex);
    }

    /**
     * Nullable string write: null becomes setNull, and during construction the value is stored as
     * a default.
     */
    public void realmSet$groupQrCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupQrCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.groupQrCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupQrCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupQrCodeIndex, value);
        }
    }

    /**
     * Lazily wraps the members link list, then returns that cached wrapper on every later call for
     * this proxy.
     */
    public RealmList<ImUserDbEntity> realmGet$members() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (membersRealmList != null) {
            return membersRealmList;
        } else {
            // The wrapper sits on the live link view, so adds and removes through it change the
            // stored row.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.membersIndex);
            membersRealmList = new RealmList<ImUserDbEntity>(ImUserDbEntity.class, linkView, proxyState.getRealm$realm());
            return membersRealmList;
        }
    }

    /**
     * Mirrors realmSet$avatarList for member users: skipped when excluded or when defaults are
     * refused, unmanaged entries are copied in during construction, then the whole link list is
     * rebuilt.
     */
    public void realmSet$members(RealmList<ImUserDbEntity> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("members")) {
                return;
            }
            // Only an unmanaged list is rebuilt; a managed list is passed through and its elements
            // are linked as they are.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ImUserDbEntity> original = value;
                value = new RealmList<ImUserDbEntity>();
                for (ImUserDbEntity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Clearing before the element checks means a failing element leaves only the members
        // linked before it.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.membersIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Each element must be managed and valid; an unmanaged user passed after construction
            // throws instead of being copied.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // A user from another Realm instance is rejected, since a link can only hold a row
            // index of this Realm.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Adds the target's row index to the link view.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns the linked owner as a managed ImUserDbEntity, or null for a null link.
     */
    public ImUserDbEntity realmGet$ownerUser() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link returns null before any lookup is attempted.
        if (proxyState.getRow$realm().isNullLink(columnInfo.ownerUserIndex)) {
            return null;
        }
        // Unlike the list getters nothing is cached here; each call asks the Realm for the object
        // at the linked row index, with no default values and no excluded fields.
        return proxyState.getRealm$realm().get(ImUserDbEntity.class,
                proxyState.getRow$realm().getLink(columnInfo.ownerUserIndex), false,
                Collections.<String>emptyList());
    }

    /**
     * Sets or clears the single owner link; the construction branch copies an unmanaged user into
     * the Realm, while the later branch rejects an unmanaged user instead.
     */
    public void realmSet$ownerUser(ImUserDbEntity value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the field is excluded, so an owner supplied by JSON is not first
            // overwritten with the model's initial value.
            if (proxyState.getExcludeFields$realm().contains("ownerUser")) {
                return;
            }
            // An unmanaged owner is copied into this Realm so there is a row to link to.
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            // The null case clears the link and returns before the validity checks, which would
            // fail on null.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.ownerUserIndex);
                return;
            }

            // The managed owner must still be valid, otherwise its row index cannot be trusted.
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            // Rejects an owner from another Realm instance, because the link stores only a row
            // index of this Realm.
            if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // Links to the owner's row with the default flag set, matching the other
            // construction-time writes.
            row.getTable().setLink(columnInfo.ownerUserIndex, row.getIndex(),
                    ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Normal path: validate this Realm, then handle null before touching the argument.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.ownerUserIndex);
            return;
        }
        // After construction an unmanaged owner is not copied in; it must already be managed and
        // valid.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Same-instance rule as in the construction branch.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the target row index in the link column.
        proxyState.getRow$realm().setLink(columnInfo.ownerUserIndex,
                ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    public boolean realmGet$isOpenGroup() {
        // Read from its own non-nullable boolean column.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isOpenGroupIndex);
    }

    /**
     * Construction-time default write or validated Row write, as for the other boolean fields.
     */
    public void realmSet$isOpenGroup(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isOpenGroupIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isOpenGroupIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$singleAvatar() {
        // Returns null for a null cell; validateTable requires this column to be nullable.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.singleAvatarIndex);
    }

    /**
     * Nullable string write with the same null and construction handling as realmSet$name.
     */
    public void realmSet$singleAvatar(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.singleAvatarIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.singleAvatarIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.singleAvatarIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.singleAvatarIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$groupInfo() {
        // Nullable string read, null when the cell holds null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupInfoIndex);
    }

    /**
     * null clears the cell; a non-null value replaces it, marked as default only while under
     * construction.
     */
    public void realmSet$groupInfo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupInfoIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.groupInfoIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupInfoIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupInfoIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$insertTime() {
        // Stored as a plain integer; nothing here attaches a unit or a conversion to it.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.insertTimeIndex);
    }

    /**
     * Written unchanged as a long in either branch.
     */
    public void realmSet$insertTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.insertTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.insertTimeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$shareH5Url() {
        // Nullable string read, null when the cell holds null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shareH5UrlIndex);
    }

    /**
     * Nullable string write with the usual null handling and construction branch.
     */
    public void realmSet$shareH5Url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shareH5UrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shareH5UrlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shareH5UrlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shareH5UrlIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$joinStatus() {
        // Narrowed from the long column to int with the same low-32-bit cast as amount.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.joinStatusIndex);
    }

    /**
     * The int value widens to long for storage.
     */
    public void realmSet$joinStatus(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.joinStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.joinStatusIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$groupTips() {
        // Nullable string read, null when the cell holds null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.groupTipsIndex);
    }

    /**
     * Nullable string write; null becomes setNull in both branches.
     */
    public void realmSet$groupTips(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.groupTipsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.groupTipsIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.groupTipsIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.groupTipsIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$teamName() {
        // Nullable string read, null when the cell holds null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.teamNameIndex);
    }

    /**
     * Nullable string write, handled like every other string setter in this class.
     */
    public void realmSet$teamName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.teamNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.teamNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.teamNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.teamNameIndex, value);
        }
    }

    /**
     * Adds the ImGroupDbEntity class to the schema once; when the class already exists it is
     * returned untouched, so a second call adds no fields. A link field needs its target class, so
     * missing target classes are created through their own proxies first.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        // The existence check makes the method safe to call from another proxy's schema setup that
        // reaches this class through a link.
        if (!realmSchema.contains("ImGroupDbEntity")) {
            realmObjectSchema = realmSchema.create("ImGroupDbEntity");

            // For id all three flags are true, which validateTable matches by requiring a primary
            // key, a search index and no null values; in the field lines below the last flag is
            // true exactly for the non-nullable primitives and false for the nullable strings.
            realmObjectSchema.add("id", RealmFieldType.INTEGER, true, true, true);
            // The avatarList list is declared against the RealmString class, which is created
            // through its own proxy first when absent so realmSchema.get can return it.
            if (!realmSchema.contains("RealmString")) {
                RealmStringRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("avatarList", RealmFieldType.LIST, realmSchema.get("RealmString"));
            realmObjectSchema.add("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("owner", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("amount", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("businessType", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("businessId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("isSave", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("isRejectMsg", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("groupQrCode", RealmFieldType.STRING, false, false, false);
            // The linked user class has to exist before members and ownerUser can reference it, so
            // it is created on demand here.
            if (!realmSchema.contains("ImUserDbEntity")) {
                ImUserDbEntityRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // members is a list of links into the user class.
            realmObjectSchema.add("members", RealmFieldType.LIST, realmSchema.get("ImUserDbEntity"));
            if (!realmSchema.contains("ImUserDbEntity")) {
                ImUserDbEntityRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // ownerUser is a single link into the same user class; the existence check just before
            // it finds the class already created above.
            realmObjectSchema.add("ownerUser", RealmFieldType.OBJECT, realmSchema.get("ImUserDbEntity"));
            realmObjectSchema.add("isOpenGroup", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("singleAvatar", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("groupInfo", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("insertTime", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("shareH5Url", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("joinStatus", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("groupTips", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("teamName", RealmFieldType.STRING, false, false, false);
        } else {
            // An existing class is returned as found, without comparing its fields against this
            // model.
            realmObjectSchema = realmSchema.get("ImGroupDbEntity");
        }
        return realmObjectSchema;
    }

    /**
     * Checks an existing table against this model and returns the resolved column indices. Checks
     * run in a fixed order and stop at the first failure; every schema mismatch throws
     * RealmMigrationNeededException, so the class cannot be used until the file is migrated.
     */
    public static ImGroupDbEntityColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The class must already have a table named class_ImGroupDbEntity.
        if (!sharedRealm.hasTable("class_ImGroupDbEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ImGroupDbEntity' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ImGroupDbEntity");
        final long columnCount = table.getColumnCount();
        // Example: 19 columns always throws; 21 columns only logs a debug message when
        // allowExtraColumns is true and throws otherwise; exactly 20 continues.
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        // Name-to-type map of the actual columns, used below to report a missing field or a wrong
        // type by name.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved by name, so extra columns shift nothing; this happens before the
        // primary-key check because that check compares against idIndex.
        final ImGroupDbEntityColumnInfo columnInfo = new ImGroupDbEntityColumnInfo(sharedRealm, table);

        // The table must declare a primary key at all.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            // The declared primary key must be the id column; the message names the column that
            // currently holds the key.
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        }

        // id must exist and be an integer column.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // A nullable id column is accepted only when no row holds null; a null found here raises
        // IllegalStateException rather than a migration exception.
        if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // Primary-key lookups rely on the search index on id, so its absence is a mismatch too.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // avatarList must exist and be a LIST column.
        if (!columnTypes.containsKey("avatarList")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'avatarList'");
        }
        if (columnTypes.get("avatarList") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RealmString' for field 'avatarList'");
        }
        // The list's target class must exist in the file before its schema can be compared.
        if (!sharedRealm.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RealmString' for field 'avatarList'");
        }
        Table table_1 = sharedRealm.getTable("class_RealmString");
        // The list's link target must have the same schema as class_RealmString.
        if (!table.getLinkTarget(columnInfo.avatarListIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'avatarList': '" + table.getLinkTarget(columnInfo.avatarListIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        // name must exist, be a string column, and be nullable.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // Nullable model fields must be nullable in the file; a non-nullable column is reported as
        // required.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("owner")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'owner' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("owner") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'owner' in existing Realm file.");
        }
        // The reverse rule for primitives: a nullable column cannot back a primitive long, since a
        // stored null has no primitive value.
        if (table.isColumnNullable(columnInfo.ownerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'owner' does support null values in the existing Realm file. Use corresponding boxed type for field 'owner' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("amount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'amount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("amount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'amount' in existing Realm file.");
        }
        // amount follows the primitive rule: integer column, not nullable.
        if (table.isColumnNullable(columnInfo.amountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'amount' does support null values in the existing Realm file. Use corresponding boxed type for field 'amount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("businessType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'businessType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("businessType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'businessType' in existing Realm file.");
        }
        // businessType follows the same primitive integer rule.
        if (table.isColumnNullable(columnInfo.businessTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'businessType' does support null values in the existing Realm file. Use corresponding boxed type for field 'businessType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("businessId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'businessId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("businessId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'businessId' in existing Realm file.");
        }
        // businessId follows the same primitive integer rule.
        if (table.isColumnNullable(columnInfo.businessIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'businessId' does support null values in the existing Realm file. Use corresponding boxed type for field 'businessId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSave")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isSave' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSave") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isSave' in existing Realm file.");
        }
        // isSave must be a non-nullable boolean column.
        if (table.isColumnNullable(columnInfo.isSaveIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isSave' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSave' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isRejectMsg")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isRejectMsg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isRejectMsg") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isRejectMsg' in existing Realm file.");
        }
        // isRejectMsg must be a non-nullable boolean column.
        if (table.isColumnNullable(columnInfo.isRejectMsgIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isRejectMsg' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRejectMsg' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupQrCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'groupQrCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupQrCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'groupQrCode' in existing Realm file.");
        }
        // groupQrCode must be a nullable string column.
        if (!table.isColumnNullable(columnInfo.groupQrCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'groupQrCode' is required. Either set @Required to field 'groupQrCode' or migrate using RealmObjectSchema.setNullable().");
        }
        // members must exist, be a LIST, and link to a table with the user schema.
        if (!columnTypes.containsKey("members")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'members'");
        }
        if (columnTypes.get("members") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ImUserDbEntity' for field 'members'");
        }
        if (!sharedRealm.hasTable("class_ImUserDbEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_ImUserDbEntity' for field 'members'");
        }
        Table table_2 = sharedRealm.getTable("class_ImUserDbEntity");
        if (!table.getLinkTarget(columnInfo.membersIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'members': '" + table.getLinkTarget(columnInfo.membersIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        // ownerUser must exist, be an OBJECT link, and point at a table with the user schema.
        if (!columnTypes.containsKey("ownerUser")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ownerUser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ownerUser") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ImUserDbEntity' for field 'ownerUser'");
        }
        if (!sharedRealm.hasTable("class_ImUserDbEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_ImUserDbEntity' for field 'ownerUser'");
        }
        Table table_3 = sharedRealm.getTable("class_ImUserDbEntity");
        // Compares the link target's schema with class_ImUserDbEntity, as for members.
        if (!table.getLinkTarget(columnInfo.ownerUserIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'ownerUser': '" + table.getLinkTarget(columnInfo.ownerUserIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("isOpenGroup")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isOpenGroup' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isOpenGroup") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isOpenGroup' in existing Realm file.");
        }
        // isOpenGroup must be a non-nullable boolean column.
        if (table.isColumnNullable(columnInfo.isOpenGroupIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isOpenGroup' does support null values in the existing Realm file. Use corresponding boxed type for field 'isOpenGroup' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("singleAvatar")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'singleAvatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("singleAvatar") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'singleAvatar' in existing Realm file.");
        }
        // singleAvatar must be a nullable string column.
        if (!table.isColumnNullable(columnInfo.singleAvatarIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'singleAvatar' is required. Either set @Required to field 'singleAvatar' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'groupInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupInfo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'groupInfo' in existing Realm file.");
        }
        // groupInfo must be a nullable string column.
        if (!table.isColumnNullable(columnInfo.groupInfoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'groupInfo' is required. Either set @Required to field 'groupInfo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("insertTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'insertTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("insertTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'insertTime' in existing Realm file.");
        }
        // insertTime must be a non-nullable integer column.
        if (table.isColumnNullable(columnInfo.insertTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'insertTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'insertTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shareH5Url")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shareH5Url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shareH5Url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shareH5Url' in existing Realm file.");
        }
        // shareH5Url must be a nullable string column.
        if (!table.isColumnNullable(columnInfo.shareH5UrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shareH5Url' is required. Either set @Required to field 'shareH5Url' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("joinStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'joinStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("joinStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'joinStatus' in existing Realm file.");
        }
        // joinStatus must be a non-nullable integer column.
        if (table.isColumnNullable(columnInfo.joinStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'joinStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'joinStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupTips")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'groupTips' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupTips") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'groupTips' in existing Realm file.");
        }
        // groupTips must be a nullable string column.
        if (!table.isColumnNullable(columnInfo.groupTipsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'groupTips' is required. Either set @Required to field 'groupTips' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("teamName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'teamName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teamName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'teamName' in existing Realm file.");
        }
        // teamName must be a nullable string column; after this last check the resolved indices
        // are returned.
        if (!table.isColumnNullable(columnInfo.teamNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'teamName' is required. Either set @Required to field 'teamName' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * The table name is class_ followed by the model name, the same name validateTable looks up.
     */
    public static String getTableName() {
        return "class_ImGroupDbEntity";
    }

    /**
     * Returns the shared unmodifiable list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates an object, or when update is true and a row with the JSON id exists reuses that row,
     * then applies only the keys present in the JSON. Missing keys keep their current or initial
     * values; an explicit null clears a nullable field and throws for a primitive one.
     */
    @SuppressWarnings("cast")
    public static ImGroupDbEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Collects the link fields the JSON will set itself, so the creating setters skip the
        // model's initial values for them; capacity 3 fits the three link fields.
        final List<String> excludeFields = new ArrayList<String>(3);
        ImGroupDbEntityRealmProxy obj = null;
        if (update) {
            // Update path: look up an existing row by the JSON id before deciding to create one.
            Table table = realm.getTable(ImGroupDbEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // A null id skips the lookup, so the method falls through to creation below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false, so constructing the proxy over an existing row
                    // cannot write the model's initial values over stored data.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ImGroupDbEntity.class), false, Collections.<String> emptyList());
                    obj = new ImGroupDbEntityRealmProxy();
                } finally {
                    // Cleared in finally so a failing constructor cannot leave a stale context for
                    // the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row has this id; only then are link fields marked as
        // excluded.
        if (obj == null) {
            if (json.has("avatarList")) {
                excludeFields.add("avatarList");
            }
            if (json.has("members")) {
                excludeFields.add("members");
            }
            if (json.has("ownerUser")) {
                excludeFields.add("ownerUser");
            }
            // id must be present even if null; a JSON object without it is rejected before
            // anything is created.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A JSON null id is passed on as a null key to createObjectInternal.
                    obj = (ImGroupDbEntityRealmProxy) realm.createObjectInternal(ImGroupDbEntity.class, null, true, excludeFields);
                } else {
                    // acceptDefaultValue true: the model's initial values are stored, except for
                    // the excluded link fields.
                    obj = (ImGroupDbEntityRealmProxy) realm.createObjectInternal(ImGroupDbEntity.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // The array replaces the stored list: links are cleared, then each element is created or
        // updated through the RealmString proxy with the same update flag and appended.
        if (json.has("avatarList")) {
            if (json.isNull("avatarList")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$avatarList(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmGet$avatarList().clear();
                // Elements are processed in array order, so the stored list keeps the JSON order.
                JSONArray array = json.getJSONArray("avatarList");
                for (int i = 0; i < array.length(); i++) {
                    GroupAvatar item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmGet$avatarList().add(item);
                }
            }
        }
        // Nullable string: JSON null stores null, anything else is read with getString.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        // Non-nullable: a JSON null throws, and fields handled before this one stay written.
        if (json.has("owner")) {
            if (json.isNull("owner")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'owner' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$owner((long) json.getLong("owner"));
            }
        }
        // getInt reads the value as an int before it is stored.
        if (json.has("amount")) {
            if (json.isNull("amount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'amount' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$amount((int) json.getInt("amount"));
            }
        }
        // Same non-nullable rule as owner and amount.
        if (json.has("businessType")) {
            if (json.isNull("businessType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'businessType' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$businessType((int) json.getInt("businessType"));
            }
        }
        // Read with getLong, so the full 64-bit range is kept.
        if (json.has("businessId")) {
            if (json.isNull("businessId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'businessId' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$businessId((long) json.getLong("businessId"));
            }
        }
        // A JSON null for this boolean throws rather than storing false.
        if (json.has("isSave")) {
            if (json.isNull("isSave")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSave' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$isSave((boolean) json.getBoolean("isSave"));
            }
        }
        // Same boolean null rule as isSave.
        if (json.has("isRejectMsg")) {
            if (json.isNull("isRejectMsg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isRejectMsg' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$isRejectMsg((boolean) json.getBoolean("isRejectMsg"));
            }
        }
        // Nullable string, handled like name.
        if (json.has("groupQrCode")) {
            if (json.isNull("groupQrCode")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupQrCode(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupQrCode((String) json.getString("groupQrCode"));
            }
        }
        // Replaces the member list: null clears it, an array is rebuilt element by element via the
        // user proxy's JSON import.
        if (json.has("members")) {
            if (json.isNull("members")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$members(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmGet$members().clear();
                // Each element goes through the user proxy with the same update flag, so existing
                // users with matching keys are updated rather than duplicated.
                JSONArray array = json.getJSONArray("members");
                for (int i = 0; i < array.length(); i++) {
                    ImUserDbEntity item = ImUserDbEntityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmGet$members().add(item);
                }
            }
        }
        // A null clears the link; otherwise the nested object is created or updated from JSON
        // first and then linked.
        if (json.has("ownerUser")) {
            if (json.isNull("ownerUser")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$ownerUser(null);
            } else {
                // The nested import returns a managed object, which the managed setter below
                // requires.
                ImUserDbEntity ownerUserObj = ImUserDbEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("ownerUser"), update);
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$ownerUser(ownerUserObj);
            }
        }
        // A JSON null for this boolean throws.
        if (json.has("isOpenGroup")) {
            if (json.isNull("isOpenGroup")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isOpenGroup' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$isOpenGroup((boolean) json.getBoolean("isOpenGroup"));
            }
        }
        // Nullable string, handled like name.
        if (json.has("singleAvatar")) {
            if (json.isNull("singleAvatar")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$singleAvatar(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$singleAvatar((String) json.getString("singleAvatar"));
            }
        }
        // Nullable string, handled like name.
        if (json.has("groupInfo")) {
            if (json.isNull("groupInfo")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupInfo(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupInfo((String) json.getString("groupInfo"));
            }
        }
        // Non-nullable integer; a JSON null throws.
        if (json.has("insertTime")) {
            if (json.isNull("insertTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'insertTime' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$insertTime((long) json.getLong("insertTime"));
            }
        }
        // Nullable string, handled like name.
        if (json.has("shareH5Url")) {
            if (json.isNull("shareH5Url")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$shareH5Url(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$shareH5Url((String) json.getString("shareH5Url"));
            }
        }
        // Non-nullable integer; a JSON null throws.
        if (json.has("joinStatus")) {
            if (json.isNull("joinStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'joinStatus' to null.");
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$joinStatus((int) json.getInt("joinStatus"));
            }
        }
        // Nullable string, handled like name.
        if (json.has("groupTips")) {
            if (json.isNull("groupTips")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupTips(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupTips((String) json.getString("groupTips"));
            }
        }
        // Nullable string and the last field; keys not listed in this method are ignored.
        if (json.has("teamName")) {
            if (json.isNull("teamName")) {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$teamName(null);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$teamName((String) json.getString("teamName"));
            }
        }
        // Returns the managed proxy, whether newly created or reused from an existing row.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged ImGroupDbEntity and copies it
     * into the Realm at the end, so nothing is stored until the whole object parsed without error.
     * Unknown keys are skipped, and when a key repeats the last occurrence wins.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ImGroupDbEntity createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // An unmanaged model instance, so this class's row-writing setters are not involved while
        // parsing.
        ImGroupDbEntity obj = new ImGroupDbEntity();
        // Records whether id was seen; checked only after the whole object has been read.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, which leaves the reader positioned
                // after the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$id((long) reader.nextLong());
                }
                // Set only when a non-null id was read, since the null branch has already thrown.
                jsonHasPrimaryKey = true;
            } else if (name.equals("avatarList")) {
                // A null avatarList stores null on the unmanaged object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$avatarList(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$avatarList(new RealmList<GroupAvatar>());
                    // A fresh list replaces any earlier value, then each array element is parsed
                    // as a nested object by the RealmString proxy.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        GroupAvatar item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        ((ImGroupDbEntityRealmProxyInterface) obj).realmGet$avatarList().add(item);
                    }
                    // Closes the array so the outer loop resumes at the next key.
                    reader.endArray();
                }
            } else if (name.equals("name")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("owner")) {
                // Non-nullable: a null token is skipped and then rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'owner' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$owner((long) reader.nextLong());
                }
            } else if (name.equals("amount")) {
                // nextInt reads the value as an int.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'amount' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$amount((int) reader.nextInt());
                }
            } else if (name.equals("businessType")) {
                // Same non-nullable rule as owner.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'businessType' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$businessType((int) reader.nextInt());
                }
            } else if (name.equals("businessId")) {
                // Read with nextLong for the full 64-bit range.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'businessId' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$businessId((long) reader.nextLong());
                }
            } else if (name.equals("isSave")) {
                // A null token for this boolean throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSave' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$isSave((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isRejectMsg")) {
                // Same boolean rule as isSave.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isRejectMsg' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$isRejectMsg((boolean) reader.nextBoolean());
                }
            } else if (name.equals("groupQrCode")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupQrCode(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupQrCode((String) reader.nextString());
                }
            } else if (name.equals("members")) {
                // Null stores null; otherwise a fresh list is filled from the array.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$members(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$members(new RealmList<ImUserDbEntity>());
                    // Each array element is parsed by the user proxy's stream import and appended
                    // in order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ImUserDbEntity item = ImUserDbEntityRealmProxy.createUsingJsonStream(realm, reader);
                        ((ImGroupDbEntityRealmProxyInterface) obj).realmGet$members().add(item);
                    }
                    // Closes the members array.
                    reader.endArray();
                }
            } else if (name.equals("ownerUser")) {
                // Null clears the owner; otherwise one nested object is parsed by the user proxy.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$ownerUser(null);
                } else {
                    // The nested stream import returns the object that is set as owner.
                    ImUserDbEntity ownerUserObj = ImUserDbEntityRealmProxy.createUsingJsonStream(realm, reader);
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$ownerUser(ownerUserObj);
                }
            } else if (name.equals("isOpenGroup")) {
                // A null token for this boolean throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isOpenGroup' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$isOpenGroup((boolean) reader.nextBoolean());
                }
            } else if (name.equals("singleAvatar")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$singleAvatar(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$singleAvatar((String) reader.nextString());
                }
            } else if (name.equals("groupInfo")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupInfo(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupInfo((String) reader.nextString());
                }
            } else if (name.equals("insertTime")) {
                // Non-nullable integer; a null token throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'insertTime' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$insertTime((long) reader.nextLong());
                }
            } else if (name.equals("shareH5Url")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$shareH5Url(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$shareH5Url((String) reader.nextString());
                }
            } else if (name.equals("joinStatus")) {
                // Non-nullable integer; a null token throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'joinStatus' to null.");
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$joinStatus((int) reader.nextInt());
                }
            } else if (name.equals("groupTips")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupTips(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$groupTips((String) reader.nextString());
                }
            } else if (name.equals("teamName")) {
                // Nullable string read from the stream, or null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$teamName(null);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) obj).realmSet$teamName((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the reader ends just past this object.
        reader.endObject();
        // A missing id is only detected after the whole object was read, and at that point nothing
        // has been stored yet.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Only now does the object enter the Realm, through copyToRealm.
        return realm.copyToRealm(obj);
    }

    /**
     * Turns an ImGroupDbEntity, managed or not, into a managed one in realm. Objects already in
     * this Realm file come back unchanged, objects already handled in this call come from the
     * cache, and otherwise update chooses between overwriting the row with the same id and
     * creating a new one.
     */
    public static ImGroupDbEntity copyOrUpdate(Realm realm, ImGroupDbEntity object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // The thread check comes first: an object managed by an instance on another thread is
        // rejected even if it belongs to the same file.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file path means the object already has a row here, so it is returned without
        // copying.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts, so an object reached twice
        // in one graph is copied only once.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ImGroupDbEntity) cachedRealmObject;
        } else {
            ImGroupDbEntity realmObject = null;
            // canUpdate starts as the caller's update flag and becomes false when no row has this
            // id, which sends the object down the copy path.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(ImGroupDbEntity.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Looks the source's id up in the primary-key column.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // The proxy wraps the existing row; acceptDefaultValue is false so the
                        // model's initial values do not overwrite stored data.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ImGroupDbEntity.class), false, Collections.<String> emptyList());
                        realmObject = new ImGroupDbEntityRealmProxy();
                        // Cached before update runs, so links that lead back to this object during
                        // the update resolve to this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        // Cleared in finally so the context never outlives this construction.
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // Existing row: overwrite its fields from the source.
                return update(realm, realmObject, object, cache);
            } else {
                // No existing row or no update requested: create a new one.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by newObject's id and fills every field from it. The new object is
     * cached before any link is followed, so nested references back to newObject reuse this row.
     */
    public static ImGroupDbEntity copy(Realm realm, ImGroupDbEntity newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        RealmModel cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ImGroupDbEntity) cachedRealmObject;
        } else {
            // acceptDefaultValue is false, so the model's initial values are not stored; only the
            // copied values end up in the row.
            ImGroupDbEntity realmObject = realm.createObjectInternal(ImGroupDbEntity.class, ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Caching here, before links, is what stops a cycle through members or ownerUser from
            // creating this row twice.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            // A null source list leaves the new row's list empty.
            RealmList<GroupAvatar> avatarListList = ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$avatarList();
            if (avatarListList != null) {
                RealmList<GroupAvatar> avatarListRealmList = ((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$avatarList();
                for (int i = 0; i < avatarListList.size(); i++) {
                    GroupAvatar avatarListItem = avatarListList.get(i);
                    // A cached element was already copied during this call and is linked as is.
                    GroupAvatar cacheavatarList = (GroupAvatar) cache.get(avatarListItem);
                    if (cacheavatarList != null) {
                        avatarListRealmList.add(cacheavatarList);
                    } else {
                        // Otherwise the element is copied or updated with the same update flag as
                        // the parent.
                        avatarListRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, avatarListList.get(i), update, cache));
                    }
                }
            }
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$name(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$name());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$owner(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$owner());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$amount(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$amount());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$businessType(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$businessType());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$businessId(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$businessId());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$isSave(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$isSave());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$isRejectMsg(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$isRejectMsg());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$groupQrCode(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$groupQrCode());

            // Members are copied the same way: cached ones reused, others passed through the user
            // proxy.
            RealmList<ImUserDbEntity> membersList = ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$members();
            if (membersList != null) {
                RealmList<ImUserDbEntity> membersRealmList = ((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$members();
                for (int i = 0; i < membersList.size(); i++) {
                    ImUserDbEntity membersItem = membersList.get(i);
                    // Checks the cache first so a user shared by several groups in one call is
                    // copied once.
                    ImUserDbEntity cachemembers = (ImUserDbEntity) cache.get(membersItem);
                    if (cachemembers != null) {
                        membersRealmList.add(cachemembers);
                    } else {
                        // Copies or updates the member with the parent's update flag.
                        membersRealmList.add(ImUserDbEntityRealmProxy.copyOrUpdate(realm, membersList.get(i), update, cache));
                    }
                }
            }

            // The owner link follows the same cache-first rule; a null owner clears the link
            // explicitly.
            ImUserDbEntity ownerUserObj = ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$ownerUser();
            if (ownerUserObj != null) {
                ImUserDbEntity cacheownerUser = (ImUserDbEntity) cache.get(ownerUserObj);
                if (cacheownerUser != null) {
                    ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$ownerUser(cacheownerUser);
                } else {
                    ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$ownerUser(ImUserDbEntityRealmProxy.copyOrUpdate(realm, ownerUserObj, update, cache));
                }
            } else {
                ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$ownerUser(null);
            }
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$isOpenGroup(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$isOpenGroup());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$singleAvatar(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$singleAvatar());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$groupInfo(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$groupInfo());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$insertTime(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$insertTime());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$shareH5Url(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$shareH5Url());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$joinStatus(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$joinStatus());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$groupTips(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$groupTips());
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$teamName(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$teamName());
            // Returns the managed copy, which is also the value stored in the cache for newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight through the native table API without creating proxies and returns
     * its row index. An existing id is rejected, and null values of nullable fields are skipped,
     * leaving those cells untouched.
     */
    public static long insert(Realm realm, ImGroupDbEntity object, Map<RealmModel, Long> cache) {
        // Already managed in this file: its current row index is returned and nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ImGroupDbEntity.class);
        // The raw table pointer is fetched once and reused by every native call below.
        long tableNativePtr = table.getNativePtr();
        // Column indices come from the schema's cached info, not from a fresh lookup by name.
        ImGroupDbEntityColumnInfo columnInfo = (ImGroupDbEntityColumnInfo) realm.schema.getColumnInfo(ImGroupDbEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        // realmGet$id returns a primitive long, so the boxed value is non-null and the primary-key
        // lookup runs.
        Long primaryKeyValue = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
        }
        // No match creates the row with its key; a match means the id is taken, and
        // throwDuplicatePrimaryKeyException is called with that value.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are followed, so a cycle leading back to this object finds its row
        // index instead of inserting it again.
        cache.put(object, rowIndex);

        RealmList<GroupAvatar> avatarListList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$avatarList();
        if (avatarListList != null) {
            // The link view pointer is taken once for the new row and every element index is
            // appended to it.
            long avatarListNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.avatarListIndex, rowIndex);
            for (GroupAvatar avatarListItem : avatarListList) {
                Long cacheItemIndexavatarList = cache.get(avatarListItem);
                if (cacheItemIndexavatarList == null) {
                    // Uncached elements are inserted recursively through their own proxy, which
                    // also records them in the cache.
                    cacheItemIndexavatarList = RealmStringRealmProxy.insert(realm, avatarListItem, cache);
                }
                LinkView.nativeAdd(avatarListNativeLinkViewPtr, cacheItemIndexavatarList);
            }
        }
        // A null name is skipped rather than written as null.
        String realmGet$name = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        // Primitive fields are always written; the false flag marks them as explicit values rather
        // than defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$owner(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.amountIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$amount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessIdIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSaveIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isSave(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRejectMsgIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isRejectMsg(), false);
        // A null groupQrCode is skipped like name.
        String realmGet$groupQrCode = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupQrCode();
        if (realmGet$groupQrCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupQrCodeIndex, rowIndex, realmGet$groupQrCode, false);
        }

        // Members are linked by cached index or inserted recursively through the user proxy.
        RealmList<ImUserDbEntity> membersList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$members();
        if (membersList != null) {
            long membersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.membersIndex, rowIndex);
            for (ImUserDbEntity membersItem : membersList) {
                Long cacheItemIndexmembers = cache.get(membersItem);
                if (cacheItemIndexmembers == null) {
                    cacheItemIndexmembers = ImUserDbEntityRealmProxy.insert(realm, membersItem, cache);
                }
                LinkView.nativeAdd(membersNativeLinkViewPtr, cacheItemIndexmembers);
            }
        }

        // A null owner is skipped, so no link is written.
        ImUserDbEntity ownerUserObj = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$ownerUser();
        if (ownerUserObj != null) {
            Long cacheownerUser = cache.get(ownerUserObj);
            if (cacheownerUser == null) {
                cacheownerUser = ImUserDbEntityRealmProxy.insert(realm, ownerUserObj, cache);
            }
            // Links the row to the owner's row index.
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerUserIndex, rowIndex, cacheownerUser, false);
        }
        // isOpenGroup is written unconditionally like the other primitives.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isOpenGroupIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isOpenGroup(), false);
        // The remaining strings are written only when non-null.
        String realmGet$singleAvatar = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$singleAvatar();
        if (realmGet$singleAvatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.singleAvatarIndex, rowIndex, realmGet$singleAvatar, false);
        }
        String realmGet$groupInfo = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupInfo();
        if (realmGet$groupInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupInfoIndex, rowIndex, realmGet$groupInfo, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.insertTimeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$insertTime(), false);
        String realmGet$shareH5Url = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$shareH5Url();
        if (realmGet$shareH5Url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shareH5UrlIndex, rowIndex, realmGet$shareH5Url, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.joinStatusIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$joinStatus(), false);
        String realmGet$groupTips = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupTips();
        if (realmGet$groupTips != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupTipsIndex, rowIndex, realmGet$groupTips, false);
        }
        String realmGet$teamName = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$teamName();
        if (realmGet$teamName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.teamNameIndex, rowIndex, realmGet$teamName, false);
        }
        // Returns the new row's index, which callers linking to this object add to their own link
        // lists.
        return rowIndex;
    }

    /**
     * Same per-object steps as the single insert, but the table pointer, column info and key
     * column are fetched once for the whole batch. Objects already in the cache are skipped, and
     * objects already managed in this file are only recorded with their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ImGroupDbEntity.class);
        long tableNativePtr = table.getNativePtr();
        ImGroupDbEntityColumnInfo columnInfo = (ImGroupDbEntityColumnInfo) realm.schema.getColumnInfo(ImGroupDbEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        ImGroupDbEntity object = null;
        while (objects.hasNext()) {
            object = (ImGroupDbEntity) objects.next();
            // Skips objects already written, whether earlier in this batch or through a link from
            // another object.
            if(!cache.containsKey(object)) {
                // A managed object of this file is recorded with its own row index so later links
                // to it resolve without a write.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Long primaryKeyValue = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
                } else {
                    // A taken id rejects the object, as in the single insert.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before links, for the same cycle reason as the single insert.
                cache.put(object, rowIndex);

                RealmList<GroupAvatar> avatarListList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$avatarList();
                if (avatarListList != null) {
                    // The list elements are linked by cached index or inserted recursively.
                    long avatarListNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.avatarListIndex, rowIndex);
                    for (GroupAvatar avatarListItem : avatarListList) {
                        Long cacheItemIndexavatarList = cache.get(avatarListItem);
                        if (cacheItemIndexavatarList == null) {
                            cacheItemIndexavatarList = RealmStringRealmProxy.insert(realm, avatarListItem, cache);
                        }
                        LinkView.nativeAdd(avatarListNativeLinkViewPtr, cacheItemIndexavatarList);
                    }
                }
                // Null strings are skipped, as in the single insert.
                String realmGet$name = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                // Primitive fields are written unconditionally for every object.
                Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$owner(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.amountIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$amount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.businessIdIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSaveIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isSave(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRejectMsgIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isRejectMsg(), false);
                String realmGet$groupQrCode = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupQrCode();
                if (realmGet$groupQrCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupQrCodeIndex, rowIndex, realmGet$groupQrCode, false);
                }

                // Members are linked by cached index or inserted through the user proxy.
                RealmList<ImUserDbEntity> membersList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$members();
                if (membersList != null) {
                    long membersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.membersIndex, rowIndex);
                    for (ImUserDbEntity membersItem : membersList) {
                        Long cacheItemIndexmembers = cache.get(membersItem);
                        if (cacheItemIndexmembers == null) {
                            cacheItemIndexmembers = ImUserDbEntityRealmProxy.insert(realm, membersItem, cache);
                        }
                        LinkView.nativeAdd(membersNativeLinkViewPtr, cacheItemIndexmembers);
                    }
                }

                // A null owner is skipped.
                ImUserDbEntity ownerUserObj = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$ownerUser();
                if (ownerUserObj != null) {
                    Long cacheownerUser = cache.get(ownerUserObj);
                    if (cacheownerUser == null) {
                        cacheownerUser = ImUserDbEntityRealmProxy.insert(realm, ownerUserObj, cache);
                    }
                    // This loop sets the link through the Table wrapper instead of the static
                    // native call; it passes the same column, row and target index.
                    table.setLink(columnInfo.ownerUserIndex, rowIndex, cacheownerUser, false);
                }
                // Remaining fields follow the single-insert rules.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isOpenGroupIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isOpenGroup(), false);
                String realmGet$singleAvatar = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$singleAvatar();
                if (realmGet$singleAvatar != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.singleAvatarIndex, rowIndex, realmGet$singleAvatar, false);
                }
                String realmGet$groupInfo = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupInfo();
                if (realmGet$groupInfo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupInfoIndex, rowIndex, realmGet$groupInfo, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.insertTimeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$insertTime(), false);
                String realmGet$shareH5Url = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$shareH5Url();
                if (realmGet$shareH5Url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shareH5UrlIndex, rowIndex, realmGet$shareH5Url, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.joinStatusIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$joinStatus(), false);
                String realmGet$groupTips = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupTips();
                if (realmGet$groupTips != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupTipsIndex, rowIndex, realmGet$groupTips, false);
                }
                String realmGet$teamName = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$teamName();
                if (realmGet$teamName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.teamNameIndex, rowIndex, realmGet$teamName, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten instead of rejected, and
     * every field is written: link lists are cleared and rebuilt, and null strings or a null owner
     * are stored as null, so the row matches the object afterwards.
     */
    public static long insertOrUpdate(Realm realm, ImGroupDbEntity object, Map<RealmModel, Long> cache) {
        // Already managed in this file: its row index is returned and nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ImGroupDbEntity.class);
        long tableNativePtr = table.getNativePtr();
        ImGroupDbEntityColumnInfo columnInfo = (ImGroupDbEntityColumnInfo) realm.schema.getColumnInfo(ImGroupDbEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        // Boxed from a primitive long, so the lookup below always runs.
        Long primaryKeyValue = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
        }
        // Only a missing id creates a row; an existing row is reused without error.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
        }
        // Cached before links so cycles resolve to this row.
        cache.put(object, rowIndex);

        long avatarListNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.avatarListIndex, rowIndex);
        // Cleared even when the source list is null, so a null list empties the stored one.
        LinkView.nativeClear(avatarListNativeLinkViewPtr);
        RealmList<GroupAvatar> avatarListList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$avatarList();
        if (avatarListList != null) {
            for (GroupAvatar avatarListItem : avatarListList) {
                Long cacheItemIndexavatarList = cache.get(avatarListItem);
                if (cacheItemIndexavatarList == null) {
                    // Uncached elements go through the RealmString proxy's insertOrUpdate, so they
                    // are updated too.
                    cacheItemIndexavatarList = RealmStringRealmProxy.insertOrUpdate(realm, avatarListItem, cache);
                }
                LinkView.nativeAdd(avatarListNativeLinkViewPtr, cacheItemIndexavatarList);
            }
        }

        String realmGet$name = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            // Writes null explicitly; insert skips this case, but an overwrite must erase the old
            // value.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        // Primitive fields are always overwritten.
        Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$owner(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.amountIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$amount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessIdIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSaveIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isSave(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRejectMsgIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isRejectMsg(), false);
        String realmGet$groupQrCode = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupQrCode();
        if (realmGet$groupQrCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupQrCodeIndex, rowIndex, realmGet$groupQrCode, false);
        } else {
            // Explicit null for groupQrCode, as for name.
            Table.nativeSetNull(tableNativePtr, columnInfo.groupQrCodeIndex, rowIndex, false);
        }

        long membersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.membersIndex, rowIndex);
        // The member list is cleared before rebuilding, whether or not the source list is null.
        LinkView.nativeClear(membersNativeLinkViewPtr);
        RealmList<ImUserDbEntity> membersList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$members();
        if (membersList != null) {
            for (ImUserDbEntity membersItem : membersList) {
                Long cacheItemIndexmembers = cache.get(membersItem);
                if (cacheItemIndexmembers == null) {
                    // Uncached members are written through the user proxy's insertOrUpdate.
                    cacheItemIndexmembers = ImUserDbEntityRealmProxy.insertOrUpdate(realm, membersItem, cache);
                }
                LinkView.nativeAdd(membersNativeLinkViewPtr, cacheItemIndexmembers);
            }
        }

        ImUserDbEntity ownerUserObj = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$ownerUser();
        if (ownerUserObj != null) {
            Long cacheownerUser = cache.get(ownerUserObj);
            if (cacheownerUser == null) {
                cacheownerUser = ImUserDbEntityRealmProxy.insertOrUpdate(realm, ownerUserObj, cache);
            }
            // Links the row to the owner's row.
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerUserIndex, rowIndex, cacheownerUser, false);
        } else {
            // A null owner clears any existing link instead of leaving the old one.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ownerUserIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isOpenGroupIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isOpenGroup(), false);
        String realmGet$singleAvatar = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$singleAvatar();
        if (realmGet$singleAvatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.singleAvatarIndex, rowIndex, realmGet$singleAvatar, false);
        } else {
            // Explicit null, as for the other strings.
            Table.nativeSetNull(tableNativePtr, columnInfo.singleAvatarIndex, rowIndex, false);
        }
        String realmGet$groupInfo = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupInfo();
        if (realmGet$groupInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupInfoIndex, rowIndex, realmGet$groupInfo, false);
        } else {
            // Explicit null, as for the other strings.
            Table.nativeSetNull(tableNativePtr, columnInfo.groupInfoIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.insertTimeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$insertTime(), false);
        String realmGet$shareH5Url = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$shareH5Url();
        if (realmGet$shareH5Url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shareH5UrlIndex, rowIndex, realmGet$shareH5Url, false);
        } else {
            // Explicit null, as for the other strings.
            Table.nativeSetNull(tableNativePtr, columnInfo.shareH5UrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.joinStatusIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$joinStatus(), false);
        String realmGet$groupTips = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupTips();
        if (realmGet$groupTips != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.groupTipsIndex, rowIndex, realmGet$groupTips, false);
        } else {
            // Explicit null, as for the other strings.
            Table.nativeSetNull(tableNativePtr, columnInfo.groupTipsIndex, rowIndex, false);
        }
        String realmGet$teamName = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$teamName();
        if (realmGet$teamName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.teamNameIndex, rowIndex, realmGet$teamName, false);
        } else {
            // Explicit null for the last string field.
            Table.nativeSetNull(tableNativePtr, columnInfo.teamNameIndex, rowIndex, false);
        }
        // Returns the row index, whether the row was created or reused.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: table lookups are done once, cached objects are skipped,
     * objects managed in this file are only recorded, and every other object is created or
     * overwritten field by field.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ImGroupDbEntity.class);
        long tableNativePtr = table.getNativePtr();
        ImGroupDbEntityColumnInfo columnInfo = (ImGroupDbEntityColumnInfo) realm.schema.getColumnInfo(ImGroupDbEntity.class);
        long pkColumnIndex = table.getPrimaryKey();
        ImGroupDbEntity object = null;
        while (objects.hasNext()) {
            object = (ImGroupDbEntity) objects.next();
            // The cache check makes an object that appears twice in the iterator, or was reached
            // through a link, be written once.
            if(!cache.containsKey(object)) {
                // Managed objects of this file are recorded with their row index and not
                // rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Long primaryKeyValue = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
                }
                // Creates a row only when the id is new; otherwise the existing row is overwritten
                // below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);

                long avatarListNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.avatarListIndex, rowIndex);
                // Clearing first means a null source list leaves an empty stored list.
                LinkView.nativeClear(avatarListNativeLinkViewPtr);
                RealmList<GroupAvatar> avatarListList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$avatarList();
                if (avatarListList != null) {
                    for (GroupAvatar avatarListItem : avatarListList) {
                        Long cacheItemIndexavatarList = cache.get(avatarListItem);
                        if (cacheItemIndexavatarList == null) {
                            cacheItemIndexavatarList = RealmStringRealmProxy.insertOrUpdate(realm, avatarListItem, cache);
                        }
                        LinkView.nativeAdd(avatarListNativeLinkViewPtr, cacheItemIndexavatarList);
                    }
                }

                String realmGet$name = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    // Null strings are stored as null so earlier values are erased.
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                // Primitive fields are always overwritten.
                Table.nativeSetLong(tableNativePtr, columnInfo.ownerIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$owner(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.amountIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$amount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.businessIdIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$businessId(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSaveIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isSave(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isRejectMsgIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isRejectMsg(), false);
                String realmGet$groupQrCode = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupQrCode();
                if (realmGet$groupQrCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupQrCodeIndex, rowIndex, realmGet$groupQrCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupQrCodeIndex, rowIndex, false);
                }

                long membersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.membersIndex, rowIndex);
                // The member links are cleared, then rebuilt from the source list.
                LinkView.nativeClear(membersNativeLinkViewPtr);
                RealmList<ImUserDbEntity> membersList = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$members();
                if (membersList != null) {
                    for (ImUserDbEntity membersItem : membersList) {
                        Long cacheItemIndexmembers = cache.get(membersItem);
                        if (cacheItemIndexmembers == null) {
                            cacheItemIndexmembers = ImUserDbEntityRealmProxy.insertOrUpdate(realm, membersItem, cache);
                        }
                        LinkView.nativeAdd(membersNativeLinkViewPtr, cacheItemIndexmembers);
                    }
                }

                ImUserDbEntity ownerUserObj = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$ownerUser();
                if (ownerUserObj != null) {
                    Long cacheownerUser = cache.get(ownerUserObj);
                    if (cacheownerUser == null) {
                        cacheownerUser = ImUserDbEntityRealmProxy.insertOrUpdate(realm, ownerUserObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.ownerUserIndex, rowIndex, cacheownerUser, false);
                } else {
                    // A null owner clears the existing link.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.ownerUserIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isOpenGroupIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$isOpenGroup(), false);
                String realmGet$singleAvatar = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$singleAvatar();
                if (realmGet$singleAvatar != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.singleAvatarIndex, rowIndex, realmGet$singleAvatar, false);
                } else {
                    // Explicit null, as for name.
                    Table.nativeSetNull(tableNativePtr, columnInfo.singleAvatarIndex, rowIndex, false);
                }
                String realmGet$groupInfo = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupInfo();
                if (realmGet$groupInfo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupInfoIndex, rowIndex, realmGet$groupInfo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupInfoIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.insertTimeIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$insertTime(), false);
                String realmGet$shareH5Url = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$shareH5Url();
                if (realmGet$shareH5Url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shareH5UrlIndex, rowIndex, realmGet$shareH5Url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shareH5UrlIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.joinStatusIndex, rowIndex, ((ImGroupDbEntityRealmProxyInterface) object).realmGet$joinStatus(), false);
                String realmGet$groupTips = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$groupTips();
                if (realmGet$groupTips != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.groupTipsIndex, rowIndex, realmGet$groupTips, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.groupTipsIndex, rowIndex, false);
                }
                String realmGet$teamName = ((ImGroupDbEntityRealmProxyInterface) object).realmGet$teamName();
                if (realmGet$teamName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.teamNameIndex, rowIndex, realmGet$teamName, false);
                } else {
                    // Explicit null for teamName, the last field written per object.
                    Table.nativeSetNull(tableNativePtr, columnInfo.teamNameIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth. The cache
     * records each copied object with the shallowest depth it was reached at, so shared objects
     * are copied once and cycles end.
     */
    public static ImGroupDbEntity createDetachedCopy(ImGroupDbEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: with currentDepth 2 and maxDepth 1 this returns null at once; with both equal
        // to 1 the fields are copied but avatarList and members become null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object and holds its unmanaged copy together with the
        // depth it was first built at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ImGroupDbEntity unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached at the same depth or deeper than before, so the earlier copy already
                // holds at least as many levels.
                return (ImGroupDbEntity)cachedObject.object;
            } else {
                // Example: an object cached at depth 3 and met again at depth 1 is refilled from
                // depth 1, so its links gain the two extra levels the first visit could not reach.
                unmanagedObject = (ImGroupDbEntity)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new unmanaged object is created and cached before its fields are filled, so a
            // cycle back to this object returns this same instance.
            unmanagedObject = new ImGroupDbEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$id(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$id());
        // At maxDepth the list is set to null rather than to an empty list.
        if (currentDepth == maxDepth) {
            ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$avatarList(null);
        } else {
            RealmList<GroupAvatar> managedavatarListList = ((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$avatarList();
            // Below maxDepth a new unmanaged list is attached first and filled afterwards.
            RealmList<GroupAvatar> unmanagedavatarListList = new RealmList<GroupAvatar>();
            ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$avatarList(unmanagedavatarListList);
            int nextDepth = currentDepth + 1;
            int size = managedavatarListList.size();
            for (int i = 0; i < size; i++) {
                // Each element is copied at the next depth through the RealmString proxy with the
                // shared cache.
                GroupAvatar item = RealmStringRealmProxy.createDetachedCopy(managedavatarListList.get(i), nextDepth, maxDepth, cache);
                unmanagedavatarListList.add(item);
            }
        }
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$name(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$name());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$owner(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$owner());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$amount(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$amount());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$businessType(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$businessType());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$businessId(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$businessId());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$isSave(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$isSave());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$isRejectMsg(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$isRejectMsg());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$groupQrCode(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$groupQrCode());
        // Same depth rule for members: null at maxDepth, otherwise copied one level deeper.
        if (currentDepth == maxDepth) {
            ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$members(null);
        } else {
            RealmList<ImUserDbEntity> managedmembersList = ((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$members();
            RealmList<ImUserDbEntity> unmanagedmembersList = new RealmList<ImUserDbEntity>();
            ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$members(unmanagedmembersList);
            int nextDepth = currentDepth + 1;
            int size = managedmembersList.size();
            for (int i = 0; i < size; i++) {
                // Each member is detached through the user proxy at the next depth.
                ImUserDbEntity item = ImUserDbEntityRealmProxy.createDetachedCopy(managedmembersList.get(i), nextDepth, maxDepth, cache);
                unmanagedmembersList.add(item);
            }
        }

        // Deep copy of ownerUser
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$ownerUser(ImUserDbEntityRealmProxy.createDetachedCopy(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$ownerUser(), currentDepth + 1, maxDepth, cache));
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$isOpenGroup(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$isOpenGroup());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$singleAvatar(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$singleAvatar());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$groupInfo(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$groupInfo());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$insertTime(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$insertTime());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$shareH5Url(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$shareH5Url());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$joinStatus(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$joinStatus());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$groupTips(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$groupTips());
        ((ImGroupDbEntityRealmProxyInterface) unmanagedObject).realmSet$teamName(((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$teamName());
        // Returns the unmanaged copy; later changes to it do not reach the Realm.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values, except the
     * primary key, which already matches. Link lists are cleared and rebuilt, and linked objects
     * come from the cache or are copied with update forced to true, so nested objects with
     * existing ids are updated as well.
     */
    static ImGroupDbEntity update(Realm realm, ImGroupDbEntity realmObject, ImGroupDbEntity newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmList<GroupAvatar> avatarListList = ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$avatarList();
        RealmList<GroupAvatar> avatarListRealmList = ((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$avatarList();
        // Cleared before the null check, so a null list in newObject empties the stored list.
        avatarListRealmList.clear();
        if (avatarListList != null) {
            for (int i = 0; i < avatarListList.size(); i++) {
                GroupAvatar avatarListItem = avatarListList.get(i);
                // Items already handled in this call are reused from the cache.
                GroupAvatar cacheavatarList = (GroupAvatar) cache.get(avatarListItem);
                if (cacheavatarList != null) {
                    avatarListRealmList.add(cacheavatarList);
                } else {
                    // Others are copied or updated with update forced to true.
                    avatarListRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, avatarListList.get(i), true, cache));
                }
            }
        }
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$name(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$name());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$owner(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$owner());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$amount(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$amount());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$businessType(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$businessType());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$businessId(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$businessId());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$isSave(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$isSave());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$isRejectMsg(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$isRejectMsg());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$groupQrCode(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$groupQrCode());

        // Members are replaced in the same way as avatarList.
        RealmList<ImUserDbEntity> membersList = ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$members();
        RealmList<ImUserDbEntity> membersRealmList = ((ImGroupDbEntityRealmProxyInterface) realmObject).realmGet$members();
        // Cleared first, so the stored order becomes the source order.
        membersRealmList.clear();
        if (membersList != null) {
            for (int i = 0; i < membersList.size(); i++) {
                ImUserDbEntity membersItem = membersList.get(i);
                ImUserDbEntity cachemembers = (ImUserDbEntity) cache.get(membersItem);
                if (cachemembers != null) {
                    membersRealmList.add(cachemembers);
                } else {
                    // Uncached users are copied or updated with update true.
                    membersRealmList.add(ImUserDbEntityRealmProxy.copyOrUpdate(realm, membersList.get(i), true, cache));
                }
            }
        }


        // Owner: cached instance, updated copy, or a cleared link when newObject has none.
        ImUserDbEntity ownerUserObj = ((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$ownerUser();
        if (ownerUserObj != null) {
            ImUserDbEntity cacheownerUser = (ImUserDbEntity) cache.get(ownerUserObj);
            if (cacheownerUser != null) {
                ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$ownerUser(cacheownerUser);
            } else {
                ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$ownerUser(ImUserDbEntityRealmProxy.copyOrUpdate(realm, ownerUserObj, true, cache));
            }
        } else {
            ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$ownerUser(null);
        }
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$isOpenGroup(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$isOpenGroup());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$singleAvatar(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$singleAvatar());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$groupInfo(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$groupInfo());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$insertTime(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$insertTime());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$shareH5Url(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$shareH5Url());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$joinStatus(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$joinStatus());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$groupTips(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$groupTips());
        ((ImGroupDbEntityRealmProxyInterface) realmObject).realmSet$teamName(((ImGroupDbEntityRealmProxyInterface) newObject).realmGet$teamName());
        // Returns the same managed object that was passed in, now carrying newObject's values.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the Realm and Row used by other proxies when they check that a linked object
        // belongs to the same Realm and take its row index.
        return proxyState;
    }

    /**
     * Hash of the object's location rather than its contents: Realm file path, table name and row
     * index, the same three parts equals compares.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; each step multiplies the running result by 31 before adding
        // the next part.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by xoring the high half into the low half. Example:
        // index 4294967296 gives 4294967297 after the xor, which becomes 1 after the int cast;
        // index 5 stays 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, whatever their field values, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an unmanaged ImGroupDbEntity never equals a proxy, even
        // with identical data.
        if (o == null || getClass() != o.getClass()) return false;

        ImGroupDbEntityRealmProxy aImGroupDbEntity = (ImGroupDbEntityRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aImGroupDbEntity.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, one null path as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aImGroupDbEntity.proxyState.getRow$realm().getTable().getName();
        // Same null-safe comparison for the table name.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: the row index must match within the same file and table.
        if (proxyState.getRow$realm().getIndex() != aImGroupDbEntity.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
