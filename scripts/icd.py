#!/usr/bin/env python3
# Makes the two ICD-10 assets from src/main/data/icd10.tsv (CODE<TAB>NAME a line) into target/assets:
# - privdoc: the zipped doctor's database that KCFInitManager seeds a new one from, holding only the `icd`
#   table as ormlite makes it, at user_version 0, so that DatabaseHelper.onCreate adds the other tables;
# - ICD-10: the drug module's zipped yf_persistence.db (its `ICD` table, user_version 1, so that
#   YFDatabaseHelper.onUpgrade adds its other tables).
# alias is the name's pinyin initials as StringUtils.getFirstChar reads them (each Chinese character's first
# reading in pinyin4j, the jar given as $1, upper case); Latin letters (upper case) and digits stay, the rest goes.
import os, sqlite3, sys, zipfile
readings = {}
with zipfile.ZipFile(sys.argv[1]) as jar:
    for line in jar.read('pinyindb/unicode_to_hanyu_pinyin.txt').decode().splitlines():
        code, record = line.split(' ', 1)
        if record != '(none0)':
            readings[chr(int(code, 16))] = record[1:]
def alias(name):
    return ''.join(readings[c][0].upper() if c in readings else c.upper() if c.isascii() and c.isalnum() else '' for c in name)
rows = [line.split('\t') for line in open('src/main/data/icd10.tsv', encoding='utf-8').read().splitlines()]
os.makedirs('target/assets', exist_ok=True)
def asset(name, entry, version, ddl, insert):
    db = 'target/assets/' + entry
    if os.path.exists(db):
        os.remove(db)
    with sqlite3.connect(db) as c:
        c.execute(ddl)
        c.executemany(insert, [(code, name, alias(name)) for code, name in rows])
        c.execute('PRAGMA user_version = %d' % version)
    c.close()
    with zipfile.ZipFile('target/assets/' + name, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(db, entry)
    os.remove(db)
asset('privdoc', 'privdoc.db', 0, 'CREATE TABLE `icd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `code` VARCHAR , `name` VARCHAR , '
      '`alias` VARCHAR , UNIQUE (`code`) )', 'INSERT INTO `icd` (`code`, `name`, `alias`) VALUES (?, ?, ?)')
asset('ICD-10', 'yf_persistence.db', 1, 'CREATE TABLE `ICD` (`name` VARCHAR, `code` VARCHAR, `alias` VARCHAR)',
      'INSERT INTO `ICD` (`code`, `name`, `alias`) VALUES (?, ?, ?)')
