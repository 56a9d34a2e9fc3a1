INSERT INTO dept (name, create_date) VALUES ('Sales', '2024-01-02 09:00:00');
INSERT INTO dept (name, create_date) VALUES ('Research', '2024-01-02 09:00:00');
INSERT INTO dept (name, create_date) VALUES ('Support', '2024-01-02 09:00:00');

INSERT INTO employee (name, dept_id, create_date) VALUES ('Alice', 1, '2024-02-01 09:00:00');
INSERT INTO employee (name, dept_id, create_date) VALUES ('Bob', 2, '2024-02-02 09:00:00');
INSERT INTO employee (name, dept_id, create_date) VALUES ('Carol', 1, '2024-02-03 09:00:00');
INSERT INTO employee (name, dept_id, create_date) VALUES ('Dave', NULL, '2024-02-04 09:00:00');
INSERT INTO employee (name, dept_id, create_date) VALUES ('Erin', 2, '2024-02-05 09:00:00');
