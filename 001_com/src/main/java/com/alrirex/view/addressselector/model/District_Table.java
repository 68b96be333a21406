/*
 * Maps District objects to and from the `District` SQLite table for the DBFlow framework. Static
 * properties name the columns id, city_id and name for building queries. The bind methods fill
 * statements whose SQL comes from the query methods at the end, with placeholders in that same
 * column order. Existence checks, deletes and updates all identify a row by id alone, the primary
 * key declared in the creation query.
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

public final class District_Table extends ModelAdapter<District> {
  public static final Property<Integer> id = new Property<Integer>(District.class, "id");

  public static final Property<Integer> city_id = new Property<Integer>(District.class, "city_id");

  public static final Property<String> name = new Property<String>(District.class, "name");

  /**
   * Kept in the same order as the INSERT and CREATE column lists, which the bind methods rely on.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,city_id,name};

  public District_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<District> getModelClass() {
    return District.class;
  }

  @Override
  public final District newInstance() {
    return new District();
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, a bare name like city_id matches the `city_id` case; unknown names throw
    // IllegalArgumentException instead of returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`city_id`": {
        return city_id;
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
  public final void bindToInsertValues(ContentValues values, District model) {
    values.put("`id`", model.id);
    values.put("`city_id`", model.city_id);
    values.put("`name`", model.name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, District model, int start) {
    // Positions are offset by start, so start 0 fills placeholders 1 to 3 and start 6 fills 7 to
    // 9.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.city_id);
    // Null names become SQL NULL, which the TEXT column accepts.
    statement.bindStringOrNull(3 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, District model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.city_id);
    statement.bindStringOrNull(3, model.name);
    // Placeholder 4 belongs to WHERE `id`=?; binding model.id again means the row updated is the
    // one whose id equals the model's id after any change.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, District model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, District model) {
    // A NULL or absent integer column yields 0, and an absent name yields null.
    model.id = cursor.getIntOrDefault("id");
    model.city_id = cursor.getIntOrDefault("city_id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(District model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id and reports whether any exist.
    return SQLite.selectCountOf().from(District.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(District model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `District`(`id`,`city_id`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated table creation harmless on an existing database.
    return "CREATE TABLE IF NOT EXISTS `District`(`id` INTEGER, `city_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `District` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`District`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `District` SET `id`=?,`city_id`=?,`name`=? WHERE `id`=?";
  }
}
