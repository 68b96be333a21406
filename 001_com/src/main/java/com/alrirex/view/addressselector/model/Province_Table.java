/*
 * Maps Province objects to and from the `Province` SQLite table for the DBFlow framework. Static
 * properties expose the columns id, province_cd and name for building queries. The bind methods
 * fill the insert, update and delete statements returned by the query methods at the end, binding
 * values in that same column order. A row is identified by id alone: the primary key, the
 * existence check, the delete and the update WHERE clause all use only it.
 */
package com.alrirex.view.addressselector.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Province_Table extends ModelAdapter<Province> {
  public static final Property<Integer> id = new Property<Integer>(Province.class, "id");

  public static final Property<Integer> province_cd = new Property<Integer>(Province.class, "province_cd");

  public static final Property<String> name = new Property<String>(Province.class, "name");

  /**
   * The order here matches the INSERT and CREATE column lists and the bind positions.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,province_cd,name};

  public Province_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Province> getModelClass() {
    return Province.class;
  }

  @Override
  public final Province newInstance() {
    return new Province();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting normalises input so province_cd and `province_cd` both resolve; names from other
    // tables reach the default and throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`province_cd`": {
        return province_cd;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Province model) {
    values.put("`id`", model.id);
    values.put("`province_cd`", model.province_cd);
    values.put("`name`", model.name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Province model, int start) {
    // The start offset shifts every position; with start 0 they are 1, 2 and 3, with start 3 they
    // are 4, 5 and 6.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.province_cd);
    // Binds SQL NULL when name is null instead of throwing.
    statement.bindStringOrNull(3 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Province model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.province_cd);
    statement.bindStringOrNull(3, model.name);
    // The last placeholder feeds WHERE `id`=? with the same id used in SET, so the update targets
    // the row whose id equals the model's current id.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Province model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Province model) {
    // Integer columns that are absent or NULL become 0, and the name becomes null.
    model.id = cursor.getIntOrDefault("id");
    model.province_cd = cursor.getIntOrDefault("province_cd");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(Province model, DatabaseWrapper wrapper) {
    // Runs a count restricted to the model's id and returns whether at least one row matched.
    return SQLite.selectCountOf().from(Province.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Province model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Province`(`id`,`province_cd`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creating the table again a no-op rather than an error.
    return "CREATE TABLE IF NOT EXISTS `Province`(`id` INTEGER, `province_cd` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Province` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Province`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Province` SET `id`=?,`province_cd`=?,`name`=? WHERE `id`=?";
  }
}
