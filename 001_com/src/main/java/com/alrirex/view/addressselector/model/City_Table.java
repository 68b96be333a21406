/*
 * Maps City objects to and from the `City` SQLite table for the DBFlow framework. The static
 * properties name the three columns for query building. The bind methods fill the insert, update
 * and delete statements whose SQL text comes from the query methods below, placing values in the
 * column order id, province_id, name. The exists, delete and update paths all locate a row by id
 * alone, the table's primary key.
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

public final class City_Table extends ModelAdapter<City> {
  public static final Property<Integer> id = new Property<Integer>(City.class, "id");

  public static final Property<Integer> province_id = new Property<Integer>(City.class, "province_id");

  public static final Property<String> name = new Property<String>(City.class, "name");

  /**
   * Same order as the columns in the INSERT and CREATE statements, which the bind methods also
   * follow.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,province_id,name};

  public City_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<City> getModelClass() {
    return City.class;
  }

  @Override
  public final City newInstance() {
    return new City();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` match the backtick-quoted cases; any other name, such as
    // a column of another table, falls through to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`province_id`": {
        return province_id;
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
  public final void bindToInsertValues(ContentValues values, City model) {
    values.put("`id`", model.id);
    values.put("`province_id`", model.province_id);
    values.put("`name`", model.name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, City model, int start) {
    // Placeholders are shifted by start: with start 0 this binds positions 1 to 3, with start 3
    // positions 4 to 6.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.province_id);
    // A null name is bound as SQL NULL rather than failing.
    statement.bindStringOrNull(3 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, City model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.province_id);
    statement.bindStringOrNull(3, model.name);
    // The fourth placeholder is the WHERE key; it takes the same id as the SET clause, so the
    // update hits the row whose id equals the model's current id.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, City model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, City model) {
    // Missing or NULL integer columns read back as 0, and a missing name as null.
    model.id = cursor.getIntOrDefault("id");
    model.province_id = cursor.getIntOrDefault("province_id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(City model, DatabaseWrapper wrapper) {
    // True when a count of rows matching the id-only clause finds at least one.
    return SQLite.selectCountOf().from(City.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(City model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `City`(`id`,`province_id`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on an existing database without error.
    return "CREATE TABLE IF NOT EXISTS `City`(`id` INTEGER, `province_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `City` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`City`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `City` SET `id`=?,`province_id`=?,`name`=? WHERE `id`=?";
  }
}
