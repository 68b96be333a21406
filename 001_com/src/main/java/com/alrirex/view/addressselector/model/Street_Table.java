/*
 * Maps Street objects to and from the `Street` SQLite table for the DBFlow framework. Static
 * properties name the columns id, district_id and name so queries can be built against them. The
 * bind methods fill the insert, update and delete statements whose SQL the query methods at the
 * end return, placing values in that same column order. Rows are keyed by id alone, which the
 * existence check, the delete and the update WHERE clause all use.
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

public final class Street_Table extends ModelAdapter<Street> {
  public static final Property<Integer> id = new Property<Integer>(Street.class, "id");

  public static final Property<Integer> district_id = new Property<Integer>(Street.class, "district_id");

  public static final Property<String> name = new Property<String>(Street.class, "name");

  /**
   * Same order as the INSERT and CREATE column lists, which the bind positions follow.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,district_id,name};

  public Street_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Street> getModelClass() {
    return Street.class;
  }

  @Override
  public final Street newInstance() {
    return new Street();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting makes district_id and `district_id` equivalent for the switch; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`district_id`": {
        return district_id;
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
  public final void bindToInsertValues(ContentValues values, Street model) {
    values.put("`id`", model.id);
    values.put("`district_id`", model.district_id);
    values.put("`name`", model.name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Street model, int start) {
    // Each position is shifted by start, so start 0 binds 1 to 3 and start 9 binds 10 to 12.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.district_id);
    // A null street name is stored as SQL NULL.
    statement.bindStringOrNull(3 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Street model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.district_id);
    statement.bindStringOrNull(3, model.name);
    // Placeholder 4 is the WHERE key and repeats model.id, so the update lands on the row whose id
    // equals the model's id as it is now.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Street model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Street model) {
    // Absent or NULL integer columns load as 0, and an absent name loads as null.
    model.id = cursor.getIntOrDefault("id");
    model.district_id = cursor.getIntOrDefault("district_id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(Street model, DatabaseWrapper wrapper) {
    // Returns true when a count filtered by the model's id finds at least one row.
    return SQLite.selectCountOf().from(Street.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Street model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Street`(`id`,`district_id`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets the creation run on a database that already has the table without error.
    return "CREATE TABLE IF NOT EXISTS `Street`(`id` INTEGER, `district_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Street` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Street`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Street` SET `id`=?,`district_id`=?,`name`=? WHERE `id`=?";
  }
}
