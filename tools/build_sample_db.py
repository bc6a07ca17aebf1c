#!/usr/bin/env python3
"""Build the sample dictionary src/main/res/raw/ldoce from src/main/sql/ldoce.sql.

The app reads res/raw/ldoce through an LZMA ("alone" / .lzma) decoder and writes the result to
<filesDir>/ldoce.sqlite, so the output is an SQLite file compressed with lzma.FORMAT_ALONE.
Python 3 standard library only. Usage: python3 tools/build_sample_db.py
"""
import lzma
import os
import sqlite3
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SQL = os.path.join(ROOT, "src", "main", "sql", "ldoce.sql")
OUT = os.path.join(ROOT, "src", "main", "res", "raw", "ldoce")


def build_sqlite(sql_text):
    """Runs the SQL into a fresh file and returns its bytes."""
    fd, path = tempfile.mkstemp(suffix=".sqlite")
    os.close(fd)
    os.remove(path)
    try:
        db = sqlite3.connect(path)
        db.executescript(sql_text)
        db.commit()
        db.execute("VACUUM")
        db.close()
        with open(path, "rb") as f:
            return f.read()
    finally:
        if os.path.exists(path):
            os.remove(path)


def main():
    with open(SQL, encoding="utf-8") as f:
        data = build_sqlite(f.read())
    # A 1 MiB dictionary keeps the decoder's memory small; the database is far smaller.
    filters = [{"id": lzma.FILTER_LZMA1, "preset": 6, "dict_size": 1 << 20}]
    packed = lzma.compress(data, format=lzma.FORMAT_ALONE, filters=filters)
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    with open(OUT, "wb") as f:
        f.write(packed)
    print("%s: %d bytes (sqlite %d bytes)" % (os.path.relpath(OUT, ROOT), len(packed), len(data)))


if __name__ == "__main__":
    main()
